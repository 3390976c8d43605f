/*
 * The same screen as MineWebActivity under another name; it adds nothing of its own.
 */
package com.mivivel.business.mine;

public class MineProtocalActivity extends MineWebActivity {
}
