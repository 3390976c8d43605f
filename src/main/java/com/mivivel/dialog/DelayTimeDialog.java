/*
 * Builds one radio button for each value in SECONDS, and the button equal to t.getDelayDuration()
 * starts checked. A click stores its value with t.setDelayDuration, posts the analytics event
 * named by the constructor's id and description, and closes the dialog. Choosing a delay is a
 * single tap with no confirm button.
 */
package com.mivivel.dialog;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.mivivel.optimization.R;
import com.mivivel.utils.AnalysisReportUtil;

import f.u.i.t;

/**
 * 延时播放：选择播放前的延时秒数，保存在设置里（t.getDelayDuration 读取）。
 */
public class DelayTimeDialog extends AlertDialog {
    private static final int[] SECONDS = {0, 1, 2, 3, 4, 5};

    public DelayTimeDialog(Activity activity, String eventId, String eventDesc) {
        super(activity);
        setTitle(R.string.mine_delay_play);
        RadioGroup group = new RadioGroup(activity);
        for (int sec : SECONDS) {
            RadioButton button = new RadioButton(activity);
            button.setText(activity.getString(R.string.float_view_delay_duration, sec));
            group.addView(button);
            button.setChecked(sec == t.getDelayDuration());
            button.setOnClickListener(v -> {
                t.setDelayDuration(sec);
                AnalysisReportUtil.postEvent(eventId, eventDesc);
                dismiss();
            });
        }
        setView(group);
    }
}
