/*
 * Shows the voice-change tab as a single title text inside the shared plain page layout.
 */
package com.mivivel.business.ChangeVoice;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseFragment;
import com.mivivel.optimization.R;

/**
 * 底部tab的一个页面（变声），内容为一页标题。
 */
public class ChangeVoiceFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the title lookup below, or findViewById returns null and the
        // cast-and-set throws.
        setContentView(R.layout.fragment_plain_page);
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.change_voice_page_title);
    }
}
