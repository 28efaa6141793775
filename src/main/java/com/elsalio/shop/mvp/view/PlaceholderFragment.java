/*
 * Shows a single line of text passed in when the fragment is created; it has no presenter.
 */
package com.elsalio.shop.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sellarel.fdroid.mvp.FDPresenter;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseFragment;

public class PlaceholderFragment extends BaseFragment
{
    private static final String PARAM_NAME = "name";

    /**
     * The name is kept in the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static PlaceholderFragment newInstance(String name)
    {
        Bundle args = new Bundle();
        args.putString(PARAM_NAME, name);
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override protected int getLayoutRes()
    {
        return R.layout.fragment_placeholder;
    }

    @Override public FDPresenter initPresenter()
    {
        return null;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        if(args != null)
        {
            // The layout's root view must be a TextView because it is cast directly; with no
            // arguments the text stays as the layout sets it.
            String name = args.getString(PARAM_NAME);
            ((TextView) view).setText(name);
        }
    }
}
