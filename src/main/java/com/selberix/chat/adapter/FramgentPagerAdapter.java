/*
 * Supplies the three tabs of a ViewPager: a session list, a contacts list and a groups list. Both
 * the tab count and the titles come from ITEMS_STRINGS. getItem builds each fragment once and
 * keeps it in a field, so repeated calls for a position return the same instance.
 */
package com.selberix.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.chat.fragment.ChatSessionFragment;
import com.selberix.chat.fragment.ContactsFragment;
import com.selberix.chat.fragment.GroupsFragment;

public class FramgentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The order must match the position branches in getItem; a title added here needs a matching
     * branch.
     */
    private static final String[] ITEMS_STRINGS = new String[]{"消息", "好友", "群组"};

    private Fragment sessisonFragment;
    private Fragment contactFragment;
    private Fragment groupFragment;

    public FramgentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return ITEMS_STRINGS.length;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions outside 0 to 2 return null.
        Fragment fragment = null;

        if (position == 0) {
            if (sessisonFragment == null) {
                sessisonFragment = new ChatSessionFragment();
            }
            fragment = sessisonFragment;
        } else if (position == 1) {
            if (contactFragment == null) {
                contactFragment = new ContactsFragment();
            }
            fragment = contactFragment;
        } else if (position == 2) {
            if (groupFragment == null) {
                groupFragment = new GroupsFragment();
            }
            fragment = groupFragment;
        }
        return fragment;
    }

    public CharSequence getPageTitle(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return ITEMS_STRINGS[position];
    }
}
