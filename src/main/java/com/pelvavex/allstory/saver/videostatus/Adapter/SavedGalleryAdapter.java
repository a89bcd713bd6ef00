/*
 * Builds the two-page pager for saved statuses: position 0 gets a fresh SavedPictureFragment
 * titled PICTURES, and position 1 gets a SavedVideoFragment titled VIDEOS. Pages can be destroyed
 * and rebuilt through getItem, so each call returns a new instance.
 */
package com.pelvavex.allstory.saver.videostatus.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelvavex.allstory.saver.videostatus.Fragments.SavedStatus.SavedPictureFragment;
import com.pelvavex.allstory.saver.videostatus.Fragments.SavedStatus.SavedVideoFragment;

public class SavedGalleryAdapter extends FragmentStatePagerAdapter {
    public SavedGalleryAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SavedPictureFragment();
            case 1:
                return new SavedVideoFragment();
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        // Limits the pager to positions 0 and 1, which keeps the null defaults out of reach.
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
