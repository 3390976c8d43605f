/*
 * Shows the need-VIP dialog in the shared main layout and adds a buy button to it in code. Claim
 * advances the static counter m, closes and calls listener c; buy reports the constructor's event,
 * closes, calls listener b and then opens the purchase screen; close resets m, closes and calls
 * listener a. The text shows m as it was when the dialog was created.
 */
package f.u.f;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivel.base.BaseDialog;
import com.mivivel.business.mine.purchasevip.PurchaseVipActivity;
import com.mivivel.optimization.R;
import com.mivivel.utils.AnalysisReportUtil;

/**
 * The real-time voice change needs VIP: claim it free (each claim counts m up, 3 a round; close
 * starts over) or buy it at half price (reports the event given to the constructor).
 */
public class w extends BaseDialog {

    /**
     * Callbacks: a after close, b after buy with the activity, c after claim with the activity.
     */
    public interface b {
        void a();

        void b(Activity activity);

        void c(Activity activity);
    }

    public static int m;

    private final Activity activity;
    private final String buyEventId;
    private final String buyEventDesc;
    private b listener;

    public w(Activity activity, String buyEventId, String buyEventDesc) {
        super(activity, R.style.MainDialog);
        this.activity = activity;
        this.buyEventId = buyEventId;
        this.buyEventDesc = buyEventDesc;
    }

    public void setListener(b listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_common);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.need_vip_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(activity.getString(R.string.need_vip_content, m));
        Button claim = findViewById(R.id.btn_dialog_ok);
        claim.setText(R.string.need_vip_claim);
        claim.setOnClickListener(v -> {
            // Cycles 1, 2, 3, then back to 1; close sets it to 0.
            m = m % 3 + 1;
            dismiss();
            if (listener != null) listener.c(activity);
        });
        Button buy = new Button(getContext());
        buy.setId(R.id.btn_need_vip_buy);
        buy.setText(R.string.need_vip_buy);
        buy.setOnClickListener(v -> {
            AnalysisReportUtil.postEvent(buyEventId, buyEventDesc);
            dismiss();
            if (listener != null) listener.b(activity);
            // The purchase screen opens whether or not a listener is set.
            activity.startActivity(new Intent(activity, PurchaseVipActivity.class));
        });
        ((LinearLayout) claim.getParent()).addView(buy, 3, new LinearLayout.LayoutParams(-1, -2));
        findViewById(R.id.tv_dialog_close).setOnClickListener(v -> {
            m = 0;
            dismiss();
            if (listener != null) listener.a();
        });
    }
}
