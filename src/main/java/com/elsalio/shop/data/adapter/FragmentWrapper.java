/*
 * Describes one pager page: the key handed to an adapter's getFragment, the tab title, a badge
 * count that defaults to 0, and the fragment the adapter last built for it.
 */
package com.elsalio.shop.data.adapter;

import androidx.fragment.app.Fragment;

public class FragmentWrapper<T> {
    public T wrapper;
    public String title;
    public int badge;

    public Fragment fragment;

    public FragmentWrapper(T wrapper) {
        this(wrapper, null, 0);
    }

    public FragmentWrapper(T wrapper, String title) {
        this(wrapper, title, 0);
    }

    public FragmentWrapper(T wrapper, String title, int badge) {
        this.wrapper = wrapper;
        this.title = title;
        this.badge = badge;
    }
}
