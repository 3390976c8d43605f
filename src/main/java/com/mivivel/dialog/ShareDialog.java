/*
 * Shows the share text. The positive button sends that same text as a plain-text ACTION_SEND
 * through a system chooser titled with the share label, so the user picks the target app. The
 * alert's own button handling then closes the dialog.
 */
package com.mivivel.dialog;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.mivivel.optimization.R;

/**
 * 分享：把应用推荐给好友（系统分享面板）。
 */
public class ShareDialog extends AlertDialog {
    public ShareDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.mine_share_text));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.mine_share), (dialog, which) -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.mine_share_text));
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.mine_share)));
        });
    }
}
