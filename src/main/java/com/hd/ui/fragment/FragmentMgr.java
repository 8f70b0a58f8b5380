/*
 * Shows one fragment in a container and hides the others, using the fragment's class name as its
 * tag. A fragment is created on first request and reused after that. All changes for one switch go
 * into a single transaction, and the method returns the tag it used.
 */
package com.hd.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.raltetia.kidol.R;

import java.util.List;

public class FragmentMgr {

	/**
	 * Uses R.id.content_tab as the default container.
	 */
	public static String swichFragment(Class<? extends Fragment> clazz,
			FragmentActivity fActivity) {
		return swichFragment(clazz, R.id.content_tab, fActivity);
	}

	public static String swichFragment(Class<? extends Fragment> clazz,
			int contentLayoutId, FragmentActivity fActivity) {
		String className = clazz.getName();
		FragmentManager fm = fActivity.getSupportFragmentManager();
		// Because the tag is the class name, repeat calls for a class find and reuse the same
		// instance instead of adding another.
		Fragment fragment = fm.findFragmentByTag(className);
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment == null) {
			try {
				// Needs a public no-argument constructor, and if creation fails the exception is
				// printed and the rest of the transaction still runs.
				fragment = clazz.newInstance();
				ft.add(contentLayoutId, fragment, className);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		List<Fragment> fragments = fm.getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				// The fragment with the matching tag is shown and attached, and every other
				// fragment is hidden and detached, which drops its views but keeps it in the
				// manager so it can be found by tag later.
				if (className.equals(f.getTag())) {
					ft.show(f);
					ft.attach(f);
				} else {
					ft.hide(f);
					ft.detach(f);
				}
			}
		}
		// Allows the switch even after the activity has saved its state, at the cost that this
		// change may be missing when the state is restored.
		ft.commitAllowingStateLoss();
		return className;
	}

	public static String swichFragment(Class<? extends Fragment> clazz,
			int contentLayoutId, FragmentActivity fActivity, Bundle bundle) {
		String className = clazz.getName();
		FragmentManager fm = fActivity.getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(className);
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment == null) {
			try {
				fragment = clazz.newInstance();
				// Arguments are set only when the fragment is newly created, so a reused instance
				// keeps the bundle it was first given.
				fragment.setArguments(bundle);
				ft.add(contentLayoutId, fragment, className);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		List<Fragment> fragments = fm.getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (className.equals(f.getTag())) {
					ft.show(f);
					ft.attach(f);
				} else {
					ft.hide(f);
					ft.detach(f);
				}
			}
		}
		ft.commitAllowingStateLoss();
		return className;
	}

}
