/*
 * Maps a page title or a tab index to a new fragment instance, and returns null when nothing
 * matches.
 */
package com.hd.ui.fragment;

import android.support.v4.app.Fragment;

public class FragmentFactory {
    /**
     * Switching on a String throws NullPointerException for a null title, and titles with the
     * "TA的" prefix resolve to the same class as their unprefixed forms.
     */
    public static Fragment getUserItemFragmentByTag(String title){
        Fragment fragment = null;
        switch (title){
            case "消息" :
                fragment = new UserXiaoxiFragment();
                    break;
            case "追随" :
            case "TA的追随":
                fragment = new UserZhuisuiFragment();
                    break;
            case "粉丝" :
            case "TA的粉丝":
                fragment = new UserFensiFragment();
                    break;
            case "我的最爱" :
                fragment = new UserMyLoveFragment();
                    break;
            case "我的背包" :
                fragment = new UserMyPackageFragment();
                    break;
            case "我的帖子" :
            case "TA的帖子":
                fragment = new UserMyTieziFragment();
                break;
            default: break;
        }
        return fragment;
    }
    /**
     * Only indexes 0 to 2 produce a fragment, and each one is given its index through setPosition
     * so that it knows its tab slot; any other index returns null.
     */
    public static Fragment getUserCenterMsgFragmentByIndex(int index){
        Fragment fragment = null;
        switch (index){
            case 0 :
                fragment = new UserCenterMsgCommonFragment();
                ((UserCenterMsgCommonFragment)fragment).setPosition(index);
                break;
            case 1:
                fragment = new UserCenterLoveCommonFragment();
                ((UserCenterLoveCommonFragment)fragment).setPosition(index);
                break;
            case 2 :
                fragment = new UserCenterNoticeCommonFragment();
                ((UserCenterNoticeCommonFragment)fragment).setPosition(index);
                break;
            default:
                break;
        }
        return fragment;
    }
}
