// Stand-in for com.github.tbruyelle:rxpermissions (not on Maven Central): Android runtime permissions as rxjava2
// Observables. Checks with ContextCompat; asks through a headless fragment's requestPermissions.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission per name, emitted once Android answers (at once for those already granted). */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            RxPermissionsFragment f = requestFragment();
            List<Observable<Permission>> list = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            for (String p : permissions) {
                if (isGranted(p)) {
                    list.add(Observable.just(new Permission(p, true, false)));
                } else {
                    // Each call makes a new subject and replaces any pending one for the same
                    // permission, so an earlier unanswered request never completes; the library
                    // instead reuses the pending subject.
                    ReplaySubject<Permission> subject = ReplaySubject.create();
                    f.subjects.put(p, subject);
                    ask.add(p);
                    list.add(subject);
                }
            }
            if (!ask.isEmpty()) {
                f.requestPermissions(ask.toArray(new String[0]), RxPermissionsFragment.REQUEST_CODE);
            }
            return Observable.merge(list);
        });
    }

    private RxPermissionsFragment requestFragment() {
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    public static class RxPermissionsFragment extends Fragment {
        static final int REQUEST_CODE = 42;
        final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

        /**
         * The request code is ignored here, so results from any requestPermissions call on this
         * fragment complete waiting subjects; the library returns early unless the code is its
         * own.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
