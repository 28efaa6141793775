package com.sellarel.fdroid.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * MVP fragment: the presenter comes from initPresenter() in onCreate (so it is null before that)
 * and is detached in onDestroy. Its dialogs are the host activity's.
 */
public abstract class FDFragment<V extends FDView, P extends FDPresenter<V>> extends RxFragment {
    protected P mPresenter;

    /**
     * The presenter of this fragment, or null for none.
     */
    public abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null)
            mPresenter.attach((V) this, getActivity(), lifecycle().filter(e -> e == FragmentEvent.DESTROY));
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.detach();
        super.onDestroy();
    }
}
