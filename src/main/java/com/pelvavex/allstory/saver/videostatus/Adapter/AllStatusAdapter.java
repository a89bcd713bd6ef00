/*
 * Builds the two-page pager for all statuses: position 0 gets a fresh PictureFragment titled
 * PICTURES, and position 1 gets a VideosFragment titled VIDEOS. A state pager may destroy
 * off-screen pages and rebuild them through getItem, so each call must return a new instance.
 */
package com.pelvavex.allstory.saver.videostatus.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelvavex.allstory.saver.videostatus.Fragments.AllStatus.PictureFragment;
import com.pelvavex.allstory.saver.videostatus.Fragments.AllStatus.VideosFragment;

public class AllStatusAdapter extends FragmentStatePagerAdapter {

    public AllStatusAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new PictureFragment();
            case 1:
                return new VideosFragment();
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        // The pager only asks for positions 0 and 1, so the null defaults in getItem and
        // getPageTitle are never reached.
        return 2;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "PICTURES";
            case 1:
                return "VIDEOS";
            default:
                return null;
        }

    }
}
