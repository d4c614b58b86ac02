package com.vallanex.findimg.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of given fragments. Each fragment has its own item id, so a pager that swaps between
 * adapters gets each adapter's own fragments back.
 */
public class ViewpageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    public ViewpageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public List<Fragment> getList() {
        return list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
