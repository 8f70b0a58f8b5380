/*
 * Wraps a BaseRequestActivity's content in a SlidingMenu. The menu is created lazily on first use,
 * setBehindContentView inflates the menu layout into it, and onPostCreate attaches it to the
 * activity.
 */
package code.slidingmenu.fragment;

import android.os.Bundle;

import code.cache.base.view.BaseRequestActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 带侧滑菜单的请求activity：内容区放进SlidingMenu，菜单布局由setBehindContentView指定
 */
public abstract class SlidingFragmentActivity extends BaseRequestActivity {

    private SlidingMenu mSlidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(this);
        }
        return mSlidingMenu;
    }

    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so any content view set there is already in place when it is
        // wrapped in SLIDING_CONTENT mode.
        getSlidingMenu().attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initTitle() {
    }
}
