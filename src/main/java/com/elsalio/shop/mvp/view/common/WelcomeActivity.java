/*
 * Shows a one-time introduction as full pages of pictures to swipe through, and records that it
 * has been seen. The go button appears on the last page, and tapping it closes the page, since the
 * back key is ignored.
 */
package com.elsalio.shop.mvp.view.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellarel.fdroid.mvp.FDActivity;
import com.sellarel.fdroid.mvp.FDPresenter;
import com.sellarel.fdroid.utils.SP;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.util.Views;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener
{
    private int[] mPictures = {
            R.drawable.img_page_1,
            R.drawable.img_page_2,
            R.drawable.img_page_3
    };
    private View mGo;

    public static void start(FDActivity activity, int requestCode)
    {
        activity.startActivityForResult(new Intent(activity, WelcomeActivity.class), requestCode);
    }

    @Override
    protected FDPresenter initPresenter()
    {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome, Color.WHITE);

        // The welcome flag is stored as soon as the page is created, before the user reaches the
        // last picture.
        SP.put("welcome", true);
    }

    @Override
    protected void initView()
    {
        mGo = findViewById(R.id.go);
        mGo.setOnClickListener(this);
        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new Adapter());
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override public void onPageSelected(int position)
            {
                // With three pictures the button shows only at position 2; before any page change
                // its visibility is whatever the layout sets.
                Views.visibility(mGo, position == mPictures.length - 1);
            }
        });
    }

    @Override public void onBackPressed()
    {
        // 不允许返回
    }

    @Override
    public void onClick(View v)
    {
        if(Views.isFastDoubleClick(v)) return;

        // Calls the superclass back handling directly because this class's onBackPressed does
        // nothing.
        super.onBackPressed();
    }

    public class Adapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return mPictures.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Each page layout must have the ImageView as its first child. The page itself is
            // returned as the key, which isViewFromObject matches by identity and destroyItem
            // removes.
            ViewGroup page = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_welcome_page, container, false);
            ImageView img = (ImageView) page.getChildAt(0);
            img.setImageResource(mPictures[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }
}
