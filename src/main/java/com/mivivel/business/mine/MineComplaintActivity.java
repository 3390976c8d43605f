package com.mivivel.business.mine;

/**
 * Adds nothing; all behavior comes from MineWebActivity.
 */
public class MineComplaintActivity extends MineWebActivity {
}
