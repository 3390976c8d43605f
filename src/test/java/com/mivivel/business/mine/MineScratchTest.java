package com.mivivel.business.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivivel.BackendTestBase;
import com.mivivel.business.main.MainActivity;
import com.mivivel.data.items.ConfigItem;
import com.mivivel.data.items.ConfigItemManager;
import com.mivivel.optimization.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineScratchTest extends BackendTestBase {
    @Test
    public void freeVip() throws Exception {
        backend.config.put("mode", 1);
        ConfigItemManager.saveConfigItem(JSON.parseObject(backend.config.toJSONString(), ConfigItem.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_mine_tab).performClick();
        idleUntil(() -> !f.u.c.a.a.i().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.rl_mine_other_list);
        StringBuilder sb = new StringBuilder();
        View free = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String t = ((TextView) list.getChildAt(i).findViewById(R.id.tv_mine_list_title)).getText().toString();
            sb.append(t).append(',');
            if (t.equals("免费领会员")) free = list.getChildAt(i);
        }
        System.out.println("SCRATCH rows " + sb);
        free.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int round = 0; round < 3; round++) {
            Dialog d = ShadowDialog.getLatestDialog();
            System.out.println("SCRATCH dialog " + ((TextView) d.findViewById(R.id.tv_dialog_content)).getText());
            d.findViewById(R.id.btn_dialog_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
            System.out.println("SCRATCH started " + r.intent + " " + r.intent.getStringExtra("pos"));
            shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH final " + d.getClass() + " " + ((TextView) d.findViewById(R.id.tv_dialog_title)).getText() + " showing=" + d.isShowing());
        ShadowToast.reset();
        free.performClick();
        System.out.println("SCRATCH again toast=" + ShadowToast.getTextOfLatestToast() + " dialog=" + ShadowDialog.getLatestDialog().getClass());
        // delay + share + entries
        main.findViewById(R.id.tv_delay_play_btn).performClick();
        Dialog delay = ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH delay " + delay.getClass() + " showing=" + delay.isShowing());
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        delay.getWindow().getDecorView().findViewsWithText(found, "延时3秒", View.FIND_VIEWS_WITH_TEXT);
        System.out.println("SCRATCH delay found " + found.size() + " before=" + f.u.i.t.getDelayDuration());
        found.get(0).performClick();
        System.out.println("SCRATCH delay after=" + f.u.i.t.getDelayDuration() + " showing=" + delay.isShowing());
        main.findViewById(R.id.tv_delay_play_btn).performClick();
        found.clear();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "延时3秒", View.FIND_VIEWS_WITH_TEXT);
        System.out.println("SCRATCH delay reopened checked=" + ((android.widget.RadioButton) found.get(0)).isChecked());
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_share_btn).performClick();
        androidx.appcompat.app.AlertDialog share = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        share.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        System.out.println("SCRATCH share " + chooser + " inner=" + chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        for (int id : new int[]{R.id.tv_my_voice_btn, R.id.tv_mine_benefit, R.id.tv_mine_news, R.id.tv_mine_benefit_record, R.id.iv_purchase_vip_exit}) {
            main.findViewById(id).performClick();
            Intent in = shadowOf(main).getNextStartedActivity();
            System.out.println("SCRATCH entry " + in.getComponent().getShortClassName());
            Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup();
        }
    }
}
