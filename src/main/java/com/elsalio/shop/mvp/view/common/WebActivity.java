/*
 * Shows one URL in an AgentWeb view under a title bar whose text follows the page title. The web
 * view is built in initView, and this activity's onResume, onPause and onDestroy drive its
 * lifecycle. The title-bar back button and key events go to web history first and fall back to the
 * activity when AgentWeb does not handle them.
 */
package com.elsalio.shop.mvp.view.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sellarel.fdroid.mvp.FDPresenter;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.util.Views;

/**
 * WebView
 */
public class WebActivity extends BaseActivity implements View.OnClickListener
{
    private static final String PARAM_URL = "url";
    private String mUrl;
    private TextView mTitle;
    private AgentWeb mWeb;
    
    public static void start(Context context, String url)
    {
        context.startActivity(new Intent(context, WebActivity.class).putExtra(PARAM_URL, url));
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
        
        mUrl = getIntent().getStringExtra(PARAM_URL);
        // When finishWhenEmpty reports true, onCreate returns before the layout is set.
        if(finishWhenEmpty(mUrl)) return;
        
        setContentView(R.layout.activity_web, Color.WHITE);
    }

    @Override
    protected void initView()
    {
        findViewById(R.id.back).setOnClickListener(this);
        mTitle = findViewById(R.id.title);
        
        // The top margin keeps web content below the title bar.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
    
        // The web view goes into the container with the margin above and the close indicator
        // turned on, and loading of mUrl starts as soon as the instance is ready.
        mWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.container), lp)
                .closeIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title)
                    {
                        super.onReceivedTitle(view, title);
                        if(mTitle != null) mTitle.setText(title);
                    }
    
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
                    {
                        // Each page console message is logged under the WebConsole tag as level,
                        // text, source and line, for example "[LOG] ready(app.js:3)", and the
                        // default handling still runs.
                        Log.d("WebConsole", "[" + consoleMessage.messageLevel() + "] "
                                            + consoleMessage.message() + "("
                                            + consoleMessage.sourceId() + ":"
                                            + consoleMessage.lineNumber() + ")");
                        return super.onConsoleMessage(consoleMessage);
                    }
                }).createAgentWeb().ready().go(mUrl);
    }

    @Override protected void onResume()
    {
        // The web view is resumed before the activity's own resume handling runs.
        mWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override protected void onPause()
    {
        // Paused ahead of super.onPause, the reverse of the order in onResume.
        mWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override public void onDestroy()
    {
        // The web view is torn down before the activity finishes destroying. A page closed for a
        // missing url never built one.
        if(mWeb != null) mWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        if(Views.isFastDoubleClick(v)) return;
        // The title-bar back button steps back through web history first and leaves the page only
        // when there is nothing to go back to.
        if(!mWeb.back()) onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // AgentWeb gets each key event first, so a back key navigates the page history before it
        // can close the activity.
        if(mWeb.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
