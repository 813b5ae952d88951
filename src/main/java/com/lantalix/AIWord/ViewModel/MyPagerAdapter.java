/*
 * Builds a three-page ViewPager2 adapter for the private page: page 0 is a PrivateWordFragment,
 * and pages 1 and 2 are PrivateStoryV2Fragment instances with stage "pending" and "done". Each
 * fragment it creates gets the same parent fragment passed to the constructor. The adapter keeps
 * the latest instance it created for each page in a public field, so the parent can reach the
 * pages directly.
 */
package com.lantalix.AIWord.ViewModel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lantalix.AIWord.Activity.Private.PrivatePageFragment;
import com.lantalix.AIWord.Activity.Private.PrivateStoryV2Fragment;
import com.lantalix.AIWord.Activity.Private.PrivateWordFragment;

public class MyPagerAdapter extends FragmentStateAdapter {

    public PrivateWordFragment wordFragment;
    public PrivateStoryV2Fragment pendingFragment;
    public PrivateStoryV2Fragment doneFragment;
    private static final int NUM_PAGES = 3;
    public PrivatePageFragment parent;

    public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity,PrivatePageFragment parent) {
        super(fragmentActivity);
        this.parent = parent;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 or 1 falls to the "done" page, so a count above NUM_PAGES
        // would add extra "done" pages. Each call replaces the matching field, so the field holds
        // the fragment most recently created for that position.
        if (position == 0) {
            // Return the first fragment for the first tab
            wordFragment = new PrivateWordFragment();
            wordFragment.parent = this.parent;
            return wordFragment;
        }else if (position == 1){
            this.pendingFragment = new PrivateStoryV2Fragment();
            this.pendingFragment.parent = this.parent;
            this.pendingFragment.stage = "pending";
            return this.pendingFragment;
        }else{
            this.doneFragment = new PrivateStoryV2Fragment();
            this.doneFragment.parent = this.parent;
            this.doneFragment.stage = "done";
            return this.doneFragment;
        }
    }

    @Override
    public int getItemCount() {
        return NUM_PAGES;
    }
}
