package f.u.c.w;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;
import com.mivivel.business.voicepackage.VoicePackageFragment;

import java.util.List;

/**
 * One VoicePackageFragment page per voice category, titled with its name.
 */
public class f_2 extends FragmentStatePagerAdapter {
    private List<e_2.a> categories;

    public f_2(FragmentManager fm, List<e_2.a> categories) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    public void d(List<e_2.a> list) {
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
