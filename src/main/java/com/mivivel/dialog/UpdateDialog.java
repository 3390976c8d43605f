/*
 * Alert with a title and message from the caller. The positive button opens url with ACTION_VIEW,
 * so the system picks the app that handles it. The negative button has a null listener, so it only
 * closes the dialog.
 */
package com.mivivel.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.mivivel.optimization.R;

/** The update dialog: title, message, and a button that opens the download address. */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(Activity activity, String title, String message, String url) {
        super(activity);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.net_update_now), (DialogInterface d, int which) ->
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.net_update_later), (DialogInterface.OnClickListener) null);
    }
}
