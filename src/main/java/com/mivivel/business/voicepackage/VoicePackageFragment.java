/*
 * Lists one voice category's packages as text rows. onCreate parses the category JSON from the
 * arguments into VoicePackagePresenter.Category, formats one row per package from its name and
 * description, and shows the rows in the layout's ListView.
 */
package com.mivivel.business.voicepackage;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.mivivel.optimization.R;

import java.util.ArrayList;
import java.util.List;

import com.mivivel.base.BaseFragment;

/**
 * One voice category's packages (argument CATEGORY: the category as JSON); without it, none.
 */
public class VoicePackageFragment extends BaseFragment {
    public static final String CATEGORY = "category";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_voice_package);
        List<String> rows = new ArrayList<>();
        // With no arguments or no category string, rows stays empty and the empty view shows.
        String json = getArguments() == null ? null : getArguments().getString(CATEGORY);
        if (json != null) {
            for (VoicePackagePresenter.VoicePackage p : JSON.parseObject(json, VoicePackagePresenter.Category.class).packages) {
                // Locked packages use the voice_package_row_locked format and the others
                // voice_package_row; both formats get name and then desc.
                rows.add(getString(p.locked ? R.string.voice_package_row_locked : R.string.voice_package_row, p.name, p.desc));
            }
        }
        ListView list = findViewById(R.id.lv_voice_package);
        list.setEmptyView(findViewById(R.id.tv_voice_package_empty));
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }
}
