/*
 * Lets the user set a new password. Intent extra type 2 uses the find-password title and the phone
 * from the "phone" extra; any other type (default 1) uses the change-password title and the stored
 * phone. The screen is set up directly in onCreate, so the base-class init hooks stay empty. On
 * submit the fields are checked, the password is encoded with LoginConstants.getEncryStr and sent
 * as request 800016. Success stores the returned account and encoded password for auto-login, then
 * closes the screen.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;

import com.hd.net.response.RspFindUPass;
import com.hd.utils.LoginConstants;

import java.util.HashMap;
import java.util.Map;

import milayihe.FrameworkController;
import milayihe.framework.core.MResponse;
import milayihe.utils.NetUtil;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

public class UserResetPassActivity extends BaseRequestActivity implements
		View.OnClickListener {
	private int type = 1;
	private EditText newPassEditText, newPassConfirmEditText;
	private Button doneButton;
	private String phoneStr, newMd5Pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pass_resetpass_view);

		type = getIntent().getIntExtra("type", 1);
		phoneStr = getIntent().getStringExtra("phone");

		initTitleBar();
		initViewAndListener();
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
	public void getReceiveBroadCast(Context context, Intent intent) {
	}

	private void initTitleBar() {
		if (type == 2) {
			setTitleBarTitle(R.string.title_password_find);
		} else
			setTitleBarTitle(R.string.title_password_change);
	}

	private void initViewAndListener() {
		newPassEditText = (EditText) findViewById(R.id.edittext_password_reset);
		newPassConfirmEditText = (EditText) findViewById(R.id.edittext_password_reset_confirm);

		doneButton = (Button) findViewById(R.id.user_confirm_button);
		doneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_confirm_button:
			doResetPassAction();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in this order: network, both fields filled, each at least 6 characters, then
	 * equality. The first failure shows a message and nothing is sent.
	 */
	private void doResetPassAction() {
		if (!NetUtil.isNetworkConnected()) {
			ToastUtils.showShort(R.string.network_error);
		} else {
			String newpassStr = newPassEditText.getText().toString();
			String passConfirmStr = newPassConfirmEditText.getText().toString();

			if (StringUtils.isBlank(newpassStr)
					|| StringUtils.isBlank(passConfirmStr)) {
				ToastUtils.showShort("请补充完整您的信息！");
			} else if (newpassStr.length() < 6 || passConfirmStr.length() < 6) {
				ToastUtils.showShort("密码至少为6位");
			} else if (!newpassStr.equals(passConfirmStr)) {
				ToastUtils.showShort("两次密码不一致");
			} else {
				newMd5Pass = LoginConstants.getEncryStr(newpassStr);
				showLoadingProgressDialog();
				addRequest(800016, createPostParams());
			}
		}
	}

	private HashMap<String, Object> createPostParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		// Type 2 names the user by the phone from the intent; otherwise
		// LoginConstants.getUserPhoneNumber() supplies it.
		if (type == 2)
			param.put("userName", phoneStr);
		else
			param.put("userName", LoginConstants.getUserPhoneNumber());
		param.put("userNewPassword", newMd5Pass);

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);

		return (HashMap<String, Object>) p;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		// Every success is taken as the reset, since 800016 is the only request this screen sends.
		// The result is read as RspFindUPass, and its customerId and phone are stored with
		// auto-login set to 1.
		super.onSuccess(mResponse);
		ToastUtils.showShort("密码修改成功，请牢记！");
		RspFindUPass rspInfo = (RspFindUPass) mResponse.result;

		PreferenceManager
				.getDefaultSharedPreferences(FrameworkController.getIntance())
				.edit().putString("user_customid", rspInfo.customerId)
				.putString("user_phone", rspInfo.phone)
				.putInt("is_auto_login", 1).putString("user_pass", newMd5Pass)
				.commit();

		closeLoadingProgressDialog();
		finish();
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		closeLoadingProgressDialog();
		// The loading dialog is closed either way. Code 4001 gets no toast here, and any other
		// code shows its errorMsg.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
	}
}
