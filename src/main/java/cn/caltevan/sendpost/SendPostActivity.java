/*
 * Hosts the steps of composing a post as fragments in one container and switches between them.
 * fragmentList fixes the order of the four steps. currentFragmentPosition records which step is in
 * front, so the back key can be forwarded to that step's leftClick. Camera capture starts when an
 * ActionPostStartCamera broadcast arrives; a successful shot is added to the shared UserLocalPost
 * and CutFragment is shown.
 */
package cn.caltevan.sendpost;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import milayihe.HanDouBroadCast;
import milayihe.utils.ToastUtils;

public class SendPostActivity extends BaseRequestActivity {

	/**
	 * SelectDialogActivity uses this as the request code when it opens this activity to pick
	 * photos.
	 */
	public static final int RESULT_CODE = 999;

	public static  final String IN_INDENTIFY="in_indentify";

	public static final String RESULT_INDENTIFY="result_indentify";

	public static final String  RESULT_CANCEL="result_cancel";

	/**
	 * Empties UserLocalPost, which deletes its pictures' screenshot files, then closes the
	 * activity.
	 */
	public void finishAc(){

		UserLocalPost.getIntanse().resumeData();
		this.finish();
	}

	FrameLayout full_lay;

	/**
	 * Index order matters: onActivityResult jumps to index 1, CutFragment.
	 */
	List<Class<?>> fragmentList = new ArrayList<Class<?>>() {
		private static final long serialVersionUID = 1L;

		{
			add(PhotoFragment.class);
			add(CutFragment.class);
			add(SendPostFragment.class);
			add(DelFragment.class);

		}
	};

	private int currentFragmentPosition = 0;

	private String camarePicturePath="";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.sendpost_activity);
		full_lay = (FrameLayout) findViewById(R.id.fullac_lay);
		// The extra must name one of the four classes in fragmentList; indexOf returns -1 for
		// anything else.
		if (getIntent().hasExtra(IN_INDENTIFY))
			currentFragmentPosition = fragmentList.indexOf(getIntent().getSerializableExtra(IN_INDENTIFY));

		changeView(fragmentList.get(currentFragmentPosition), getIntent().getExtras());
	}
	
	/**
	 * Returns the first fragment in the manager whose class is exactly cl, so a subclass does not
	 * match, or null when none is found.
	 */
	public SendFragmentBase getExitFragment(Class<?> cl){
		SendFragmentBase su = null;
		List<Fragment> frgs = getSupportFragmentManager().getFragments();
		for (int i = 0; i < frgs.size(); i++) {
			if (frgs.get(i).getClass() == cl) {
				su = (SendFragmentBase)frgs.get(i);
				break;
			}
		}
		return su;
	}
	


	
	
	public void dialogshow(String msg) {
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this,R.style.Lightdialog);
		builder2.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
		builder2.create();
	}

	public void changeView(Class<?> cl, Bundle b) {
		int position = fragmentList.indexOf(cl);
		// A class that is not in fragmentList is still shown, but currentFragmentPosition keeps
		// its old value.
		if (position >= 0)
			currentFragmentPosition = position;
		swichFragment((Class<SendFragmentBase>) cl, R.id.sendPost_ViewLay, SendPostActivity.this, b);

	}

	/**
	 * Looks up the step by its class name used as the tag, and creates it with the bundle as
	 * arguments if it is absent. In one transaction the matching fragment is shown and attached,
	 * and every other fragment is hidden and detached. A newly created fragment is only added once
	 * the transaction runs, so it gets the bundle through setArguments rather than setData.
	 */
	public String swichFragment(Class<? extends SendFragmentBase> clazz, int contentLayoutId, FragmentActivity fActivity,
			Bundle bundle) {
		final String className = clazz.getName();
		Fragment fragment = null;
		final FragmentManager fm = fActivity.getSupportFragmentManager();
		fragment = fm.findFragmentByTag(className);
		final FragmentTransaction ft = fm.beginTransaction();
		if (fragment == null) {
			try {
				fragment = clazz.newInstance();
				fragment.setArguments(bundle);
				ft.add(contentLayoutId, fragment, className);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		final List<Fragment> fragments = fm.getFragments();
		if (fragments != null) {
			for (final Fragment fragment1 : fragments) {
				final String tag = fragment1.getTag();
				if (className.equals(tag)) {
					// An existing fragment always gets setData, with an empty bundle when none was
					// passed.
					if (bundle == null) {
						bundle = new Bundle();		
					}
					if (bundle != null) {
						((SendFragmentBase) fragment1).setData(new Intent().putExtras(bundle));
					}
					ft.show(fragment1);
					ft.attach(fragment1);

				} else {
					ft.hide(fragment1);
					ft.detach(fragment1);
				}
			}
		}
		ft.commitAllowingStateLoss();
		return className;
	}

	/**
	 * Back, when it is not a key repeat, goes to leftClick of the fragment at
	 * currentFragmentPosition. true is returned for every key, so no key reaches the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			for (int i=0;i<getSupportFragmentManager().getFragments().size();i++) {
				if (getSupportFragmentManager().getFragments().get(i).getClass() == fragmentList.get(currentFragmentPosition)) {
					((SendFragmentBase) getSupportFragmentManager().getFragments().get(i)).leftClick();
					return true;
				}
			}
		}
		return true;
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK counts: the file at camarePicturePath becomes a picture, and the view
		// moves to CutFragment with ViewDataIndentify set to true.
		if(resultCode == RESULT_OK){
			UserLocalPost.getIntanse().addPic(camarePicturePath);
			currentFragmentPosition=1;
			Bundle b = new Bundle();
			b.putBoolean(CommonIndentify.ViewDataIndentify, true);
			changeView(fragmentList.get(currentFragmentPosition), b);
		}
	}


	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String action = intent.getStringExtra(HanDouBroadCast.Indentify);
		if (HanDouBroadCast.ActionPostStartCamera.equals(action)) {

			try {

                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera saves to this file URI, and the path is kept for onActivityResult.
                camarePicturePath=CommonMethod.getPostDir();
                File f=new File(camarePicturePath);
                Uri u=Uri.fromFile(f);
                it.putExtra("orientation", 0);
                it.putExtra(MediaStore.EXTRA_OUTPUT,u);

                startActivityForResult(it, 0);

			} catch (Exception e) {
				ToastUtils.showShort("相机错误!");
			}

		}
	}
}
