package com.mivivel.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.mivivel.base.BaseApplication;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/** The permissions the voice changer needs: recording, storage and the floating window (overlay). */
public class PermissionUtil {
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface Callback {
        /** Denied (may ask again); holds SYSTEM_ALERT_WINDOW while the overlay is off. */
        void onPermissionsDenied(List<String> permissions);

        /** All granted, the overlay too. */
        void onPermissionsGranted();

        /** Denied for good ("don't ask again"). */
        void onPermissionsNeverAsk(List<String> permissions);
    }

    /** The overlay has its own settings page (Android 6 and later). */
    public static boolean isSystemAlertSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static boolean overlayGranted() {
        return !isSystemAlertSupported() || Settings.canDrawOverlays(BaseApplication.getInstance());
    }

    /** All permissions granted, the overlay too. */
    public static boolean isOverlayGranted(RxPermissions rxPermissions) {
        for (String permission : PERMISSIONS) {
            if (!rxPermissions.isGranted(permission)) {
                return false;
            }
        }
        return overlayGranted();
    }

    /** Asks for what is missing and tells the callback; the overlay goes to its settings page. */
    public static void requestPermissions(Callback callback, RxPermissions rxPermissions, RxErrorHandler errorHandler) {
        rxPermissions.requestEach(PERMISSIONS).toList().subscribe(results -> {
            List<String> denied = new ArrayList<>();
            List<String> neverAsk = new ArrayList<>();
            for (Permission p : results) {
                if (!p.granted) {
                    (p.shouldShowRequestPermissionRationale ? denied : neverAsk).add(p.name);
                }
            }
            if (!overlayGranted()) {
                denied.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + BaseApplication.getInstance().getPackageName()));
                BaseApplication.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            if (!denied.isEmpty()) {
                callback.onPermissionsDenied(new ArrayList<>(denied));
            }
            if (!neverAsk.isEmpty()) {
                callback.onPermissionsNeverAsk(neverAsk);
            }
            if (denied.isEmpty() && neverAsk.isEmpty()) {
                callback.onPermissionsGranted();
            }
        }, t -> errorHandler.getHandlerFactory().handleError(t));
    }
}
