package com.mivivel.business.lotterydoll;

import android.os.Bundle;

import com.mivivel.base.BaseActivity;

/** The lottery page on a screen of its own; started for request 1003, on return MainActivity refreshes its lottery tab. */
public class LotteryDollActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LotteryDollFragment()).commit();
        }
    }
}
