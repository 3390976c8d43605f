/*
 * Supplies the main screen's pager pages from six fragments created once in the constructor. The
 * page count is 4, or 5 when the lottery page is shown, and that flag is read only when the
 * adapter is built. getItem first shifts positions past the lottery page, then orders change
 * voice, dub and mine depending on whether dubbing is hidden. voicePackageFragment is never
 * returned by getItem, only by its getter.
 */
package com.mivivel.business.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivivel.base.BaseFragment;
import com.mivivel.business.ChangeVoice.ChangeVoiceFragment;
import com.mivivel.business.dub.DubFragment;
import com.mivivel.business.home.HomeFragment;
import com.mivivel.business.lotterydoll.LotteryDollFragment;
import com.mivivel.business.mine.MineFragment;
import com.mivivel.business.voicepackage.VoicePackageFragment;

public class OptMainViewPagerAdapter extends FragmentPagerAdapter {

    public HomeFragment homeFragment;
    public MineFragment mineFragment;
    public VoicePackageFragment voicePackageFragment; //声音包
    public ChangeVoiceFragment changeVoiceFragment; //变声
    public DubFragment dubFragment; //配音
    public LotteryDollFragment lotteryDollFragment; //抽奖
    // The lottery tab's rule of MainActivity.bindViews; a changed config relaunches the screen
    // (f.u.e.a.applyPendingConfig()).
    private final boolean lotteryShown = f.u.e.a.f().isLotteryOn() && !f.u.e.a.f().isNoVipMode();


    public OptMainViewPagerAdapter(@NonNull FragmentManager fragmentManager) {
        // With this behavior only the page on screen is moved to RESUMED; off-screen pages stay at
        // STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // getItem hands out these same instances, so the getters below return the fragments
        // created here.
        this.homeFragment = new HomeFragment();
        this.mineFragment = new MineFragment();
        this.voicePackageFragment = new VoicePackageFragment();
        this.changeVoiceFragment = new ChangeVoiceFragment();
        this.dubFragment = new DubFragment();
        this.lotteryDollFragment = new LotteryDollFragment();
    }

    @Override
    public int getCount() {
        // Pages 0 to 3 map to fragments as chosen in getItem, plus the lottery page at 1 while its tab shows.
        return lotteryShown ? 5 : 4;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // 抽奖页在第1页（与MainActivity的page[]一致），其后的页面序号后移一位
        if (lotteryShown) {
            if (position == 1) return lotteryDollFragment;
            // Example with the lottery page shown: position 3 becomes 2, so the five pages are
            // home, lottery, change voice, then the two pages at 2 and 3 of the switch below.
            if (position > 1) position--;
        }

        //true 配音功能隐藏
        if (f.u.e.a.f().isDubHidden()){
            // When dubbing is hidden, mine takes page 2 and dub moves to page 3.
            switch (position) {
                case 0:
                    fragment = homeFragment;
                    break;
                case 1:
                    fragment = changeVoiceFragment;
                    break;
                case 2:
                    fragment = mineFragment;
                    break;
                case 3:
                    fragment = dubFragment;
                    break;
                default:
                    break;
            }
        }else {
            // Default order: home, change voice, dub, mine.
            switch (position) {
                case 0:
                    fragment = homeFragment;
                    break;
                case 1:
                    fragment = changeVoiceFragment;
                    break;
                case 2:
                    fragment = dubFragment;
                    break;
                case 3:
                    fragment = mineFragment;
                    break;
                default:
                    break;
            }
        }

        // A position that is none of 0 to 3 after the shift leaves fragment as null.
        return fragment;
    }

    /**
     * Each getter returns the instance made in the constructor.
     */
    public VoicePackageFragment getVoicePackageFragment() {
        return voicePackageFragment;
    }

    public MineFragment getMineFragment() {
        return mineFragment;
    }

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public LotteryDollFragment getLotteryDollFragment() {
        return lotteryDollFragment;
    }
}
