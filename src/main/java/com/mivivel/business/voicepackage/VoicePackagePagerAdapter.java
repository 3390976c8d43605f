/*
 * Turns a list of categories into pager pages. getItem builds a new VoicePackageFragment for each
 * position and passes its category as JSON text under VoicePackageFragment.CATEGORY, and
 * getPageTitle uses the category's name. getItemPosition always answers POSITION_NONE, so after
 * setCategories the pager rebuilds every page instead of keeping fragments made from the old list.
 */
package com.mivivel.business.voicepackage;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One VoicePackageFragment page per voice category, titled with its name.
 */
public class VoicePackagePagerAdapter extends FragmentStatePagerAdapter {
    private List<VoicePackagePresenter.Category> categories;

    public VoicePackagePagerAdapter(FragmentManager fm, List<VoicePackagePresenter.Category> categories) {
        // With this behaviour only the page on screen is resumed; the neighbouring pages the pager
        // keeps are held at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    public void setCategories(List<VoicePackagePresenter.Category> list) {
        categories = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        VoicePackageFragment fragment = new VoicePackageFragment();
        Bundle args = new Bundle();
        args.putString(VoicePackageFragment.CATEGORY, JSON.toJSONString(categories.get(position)));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }
}
