/*
 * Shows a screen whose title comes from a string resource and whose version text view shows this
 * app's versionName, read from the package manager.
 */
package com.hd.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;

/**
 * 关于：应用图标与版本号
 */
public class AboutActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_main_view);
        setTitleBarTitle(R.string.user_about_mgrs_tv);
        String versionName = "";
        try {
            // If the lookup throws, the exception is swallowed and the initial value is shown
            // instead.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.version)).setText(versionName);
    }
}
