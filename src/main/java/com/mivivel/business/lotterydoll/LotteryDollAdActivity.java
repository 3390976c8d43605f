package com.mivivel.business.lotterydoll;

import android.os.Bundle;

import com.mivivel.base.BaseActivity;
import com.mivivel.optimization.R;

/** Reward-video ad stand-in: the reward button ends it with result 1002; leaving by back gives no reward. */
public class LotteryDollAdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_doll_ad);
        findViewById(R.id.btn_lottery_ad_reward).setOnClickListener(v -> {
            setResult(LotteryDollFragment.AD_REWARD_RESULT_CODE);
            finish();
        });
    }
}
