/*
 * Supplies what a NewProtocalBaseRefreshActivity subclass needs for one theme's posts: a command
 * number, a PostAdpater over the base class's data list, and a themeId parameter taken from the
 * intent in init().
 */
package com.hd.ui;

import com.hd.adapter.PostAdpater;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;

import java.util.HashMap;

/**
 * 专题进入的帖子列表，extras：statu(状态文字)、themeId、themeTopic(专题名)
 */
public class SpcialIntoActivity extends NewProtocalBaseRefreshActivity<RspCommonPostList> {

    /**
     * 专题帖子列表的命令号：协议里没有现成的，按同类"…进入"列表(204004/204007/204012/204016)的分页方式另取
     */
    private static final int THEME_POST_LIST = 204018;

    @Override
    public int getIndentify() {
        return THEME_POST_LIST;
    }

    @Override
    public boolean isNeedTimeView() {
        return true;
    }

    @Override
    public MyBaseAdapter<RspCommonPostList> createAdapter() {
        return new PostAdpater(getDataList(), this);
    }

    @Override
    public void scrollStateIdle() {
    }

    @Override
    public void scrollStateTouchScroll() {
    }

    @Override
    public RspCommonPostList createT() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void init() {
        setDefauleRequest(false);
        final String themeId = getIntent().getStringExtra("themeId");
        setParam(new HashMap<String, Object>() {
            {
                // A missing themeId is sent as an empty string rather than null.
                put("themeId", themeId == null ? "" : themeId);
            }
        });
    }

    @Override
    public void initTitleBar() {
        String themeTopic = getIntent().getStringExtra("themeTopic");
        setTitleBarTitle(themeTopic == null ? "" : themeTopic);
        String statu = getIntent().getStringExtra("statu");
        // The right-hand title text is set only when the statu extra is present; otherwise it is
        // left as the base class set it.
        if (statu != null) {
            setTitleBarRightText(statu);
        }
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
