package com.mivivel.business.home;

import com.mivivel.business.main.DailyFreeAdActivity;

/**
 * Stand-in for the rewarded video ad of the real-time voice change (no ad SDK here): the same ad
 * page as DailyFreeAdActivity, closing it ends with RESULT_OK, back with RESULT_CANCELED.
 */
public class RealTimeAdActivity extends DailyFreeAdActivity {
}
