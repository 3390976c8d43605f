/*
 * Base fragment that inflates its own view early and returns that same view from onCreateView. The
 * view can then be searched before the fragment's view exists, and it is reattached when the view
 * is recreated.
 */
package com.mivivel.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivivel.optimization.R;

/** Base fragment: subclasses call setContentView and findViewById in onCreate. */
public class BaseFragment extends Fragment {
    private View contentView;

    public void setContentView(int layoutId) {
        // requireContext throws unless the fragment is attached, so call this from onCreate or
        // later. With a null root, the layout's root view is not attached anywhere yet.
        contentView = LayoutInflater.from(requireContext()).inflate(layoutId, null, false);
    }

    public <T extends View> T findViewById(int id) {
        // Returns null before setContentView has been called.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is recreated, the same contentView is handed out again. Adding a view that
        // still has a parent throws, so it is detached first.
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    /** Shows the top bar's left button with the image resId; a click calls onLeftClick. */
    public void setLeftButton(int resId) {
        ImageButton button = findViewById(R.id.common_left_button);
        // Layouts without the common top bar skip this silently.
        if (button == null) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setImageResource(resId);
        button.setOnClickListener(this::onLeftClick);
    }

    public void onLeftClick(View v) {
    }
}
