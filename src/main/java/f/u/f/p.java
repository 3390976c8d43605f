/*
 * Shows the daily free-VIP dialog in the shared main layout, filling its title, text and buttons
 * in onCreate. The claim button advances the static counter l, closes the dialog, then calls the
 * listener with the activity; the close button resets l, reports the event given to the
 * constructor and closes. The content text is filled from l as it stands when the dialog is
 * created.
 */
package f.u.f;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.mivivel.base.BaseDialog;
import com.mivivel.optimization.R;
import com.mivivel.utils.AnalysisReportUtil;

/**
 * 每日免费领会员弹窗：每点一次领取计数 l 加一（每3次为一轮，关闭则重新计），
 * 关闭按钮上报构造时传入的事件。
 */
public class p extends BaseDialog {

    public interface b {
        void a(Activity activity);
    }

    /**
     * Shared by every instance and kept across dialogs, so the count carries from one showing to
     * the next.
     */
    public static int l;

    private final Activity activity;
    private final String closeEventId;
    private final String closeEventDesc;
    private b listener;

    public p(Activity activity, String closeEventId, String closeEventDesc) {
        super(activity, R.style.MainDialog);
        this.activity = activity;
        this.closeEventId = closeEventId;
        this.closeEventDesc = closeEventDesc;
    }

    public void setListener(b listener) {
        this.listener = listener;
    }

    // 弹出并上报弹出事件
    public void d(String eventId, String eventDesc) {
        AnalysisReportUtil.postEvent(eventId, eventDesc);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_common);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.daily_free_vip_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(activity.getString(R.string.daily_free_vip_content, l));
        Button ok = findViewById(R.id.btn_dialog_ok);
        ok.setText(R.string.daily_free_vip_button);
        ok.setOnClickListener(v -> {
            // Counts 0→1, 1→2, 2→3, then 3 back to 1.
            l = l % 3 + 1;
            dismiss();
            if (listener != null) listener.a(activity);
        });
        findViewById(R.id.tv_dialog_close).setOnClickListener(v -> {
            l = 0;
            AnalysisReportUtil.postEvent(closeEventId, closeEventDesc);
            dismiss();
        });
    }
}
