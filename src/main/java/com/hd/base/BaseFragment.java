/*
 * Gives fragments a root view that is inflated once and kept across view recreation, a one-time
 * initFragment call, an opt-in refresh broadcast, and loading-dialog calls passed to the host
 * activity. Subclasses call createView from onCreateView, and the first inflation arms needInit,
 * which onActivityCreated consumes to call initFragment. The refresh receiver is registered on the
 * host activity and is removed either by setNeedBroadReceiver(false) or in onDestroy.
 */
package com.hd.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment基础类：根视图只加载一次，刷新广播，加载对话框
 */
public abstract class BaseFragment extends Fragment {

    private static final String REFRESH_ACTION = "com.hd.base.BaseFragment.refreshAction";

    protected View mRootView;

    private boolean needInit = false;

    private BroadcastReceiver refreshReceiver;

    /**
     * 初始化页面，根视图创建后调用一次
     */
    public abstract void initFragment();

    /**
     * 刷新页面数据
     */
    public abstract void refreshData();

    public View createView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        // A reused view may still be a child of the previous container, and a View can have only
        // one parent, so it is detached first or adding it again would throw
        // IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(layoutId, container, false);
            // Set only on first inflation, so a recreated view hierarchy does not rerun
            // initFragment.
            needInit = true;
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needInit) {
            // Cleared before initFragment runs so the call is not repeated if onActivityCreated
            // comes again.
            needInit = false;
            initFragment();
        }
    }

    /**
     * 是否接收主页面的刷新广播（extra className为本类名时调用refreshData）
     */
    public void setNeedBroadReceiver(boolean need) {
        // The null check makes repeated true calls register only one receiver; getActivity() must
        // be non-null here, so call this while attached.
        if (need && refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Matches on the runtime class name, so a broadcast aimed at one subclass
                    // refreshes only fragments of that exact class; a missing extra gives null and
                    // matches nothing.
                    if (BaseFragment.this.getClass().getName().equals(intent.getStringExtra("className"))) {
                        refreshData();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(REFRESH_ACTION);
            // From API 33 the registration takes a flag, and RECEIVER_NOT_EXPORTED limits delivery
            // to broadcasts sent from inside this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(refreshReceiver, filter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(refreshReceiver, filter);
            }
        } else if (!need && refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy while getActivity() still returns the host it was
        // registered on.
        if (refreshReceiver != null) {
            setNeedBroadReceiver(false);
        }
        super.onDestroy();
    }

    public void showLoadingProgressDialog() {
        // Does nothing when detached or when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingProgressDialog();
        }
    }

    public void closeLoadingProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeLoadingProgressDialog();
        }
    }
}
