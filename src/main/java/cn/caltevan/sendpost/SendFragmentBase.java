/*
 * Base class for the steps of composing a post that SendPostActivity hosts. Each step supplies
 * title bar and button handlers plus a setData refresh, and can ask the user to confirm through
 * dialogshow.
 */
package cn.caltevan.sendpost;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;

public abstract class SendFragmentBase extends BaseRequestFragment {
	public abstract void set_TitleBar();

	public abstract void title_leftClick();

	public abstract void title_rightClick();

	public abstract void leftClick();

	public abstract void rightClick();

	public abstract void keyBack();

	/**
	 * SendPostActivity calls this each time an existing fragment is shown again, passing the
	 * switch bundle as the extras of an Intent.
	 */
	public abstract void setData(Intent intent);


	@Override
	public void initFragment() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Shows a confirm dialog that cannot be cancelled. The positive button calls face.Sure; the
	 * negative one dismisses the dialog and calls face.Cancel.
	 */
	public void dialogshow(final dialogItface face, String msg) {
		AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(),R.style.Lightdialog);
		builder2.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						face.Sure();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						face.Cancel();
					}
				}).show();
		builder2.create();
	}

	public interface dialogItface {
		void Sure();

		void Cancel();
	}

}
