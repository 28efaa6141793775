/*
 * FragmentPagerAdapter driven by a list of FragmentWrapper entries shared by reference with the
 * caller. Subclasses turn each entry's wrapper into a fragment through getFragment, and getItem
 * stores the result back into the entry. Calling setNotifyChange(true) before notifyDataSetChanged
 * makes the pager treat every page as changed.
 */
package com.elsalio.shop.data.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public abstract class FragmentWrapperAdapter<T> extends FragmentPagerAdapter {
    private List<FragmentWrapper<T>> mFragmentWrappers;

    public FragmentWrapperAdapter(FragmentManager fm, List<FragmentWrapper<T>> fragmentWrappers) {
        super(fm);
        mFragmentWrappers = fragmentWrappers;
    }

    public abstract Fragment getFragment(T wrapper);

    @Override
    public Fragment getItem(int i) {
        // Builds a new fragment on every call and overwrites the entry's stored fragment.
        FragmentWrapper<T> fragmentWrapper = mFragmentWrappers.get(i);
        fragmentWrapper.fragment = getFragment(fragmentWrapper.wrapper);
        return fragmentWrapper.fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; getItem and getPageTitle do not check for null.
        return mFragmentWrappers == null ? 0 : mFragmentWrappers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentWrappers.get(position).title;
    }

    private boolean mNotifyChange;

    @Override
    public int getItemPosition(@NonNull Object object) {
        return mNotifyChange ? POSITION_NONE : POSITION_UNCHANGED;
    }

    public List<FragmentWrapper<T>> getFragmentWrappers() {
        return mFragmentWrappers;
    }

    public void setNotifyChange(boolean notifyChange) {
        mNotifyChange = notifyChange;
    }
}
