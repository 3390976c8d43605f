package com.mivivel.base;

import android.app.Activity;
import android.app.Dialog;

public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    /** The activity on screen (created or resumed last and not destroyed), or null. */
    public static Activity getActivity() {
        return BaseApplication.currentActivity;
    }
}
