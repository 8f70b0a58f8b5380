/*
 * A personal-center page that only inflates its fixed layout through the base class's createView;
 * it loads no data, and both of its base hooks are empty.
 */
package com.hd.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.raltetia.kidol.R;

import com.hd.base.BaseFragment;

/**
 * 个人中心 - 我的礼包
 */
public class UserMyPackageFragment extends BaseFragment {

    @Override
    public void initFragment() {}

    @Override
    public void refreshData() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.user_center_pack);
    }
}
