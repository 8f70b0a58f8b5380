/*
 * Password-change screen with three fields: the old password, the new password and its
 * confirmation. Each field has a text watcher that reverts any edit whose resulting text fails
 * LoginConstants.isPassword, putting back the text captured in beforeTextChanged. The right title
 * button runs check_password and, only if it passes, shows a progress dialog and sends request
 * 800016. That request carries the user's phone number and both passwords passed through
 * getEncryStr. On success the encrypted new password replaces the stored one and the screen
 * closes; on error all three fields are cleared.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;

import com.hd.utils.LoginConstants;

import java.util.HashMap;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * 修改密码
 * @category 修改密码，包含一个密码框和两个确认密码框
 *
 */
public class ChangePassWordActivity extends BaseRequestActivity {

	private EditText oldEdit = null;
	private EditText firstEdit = null ;
	private EditText secondEdit = null;
	private String lastPassWord = null;
	/**
	 * Snapshot of a field's text taken just before its latest change; the three watchers share
	 * this one field.
	 */
	String sourceText = "";
	/**
	 * Raised by onTextChanged when the new text fails isPassword and lowered again before the
	 * reverting setText call.
	 */
	private boolean rollbacktext = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handou_change_password);
		initTitleBar();
		initControls() ;
	}
	
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		switch (mResponse.indentify) {
		// Matches the request id sent by change_password. secondEdit is read here; check_password
		// has already required it to equal firstEdit, and commit writes the preference
		// synchronously.
		case 800016:
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("user_pass", LoginConstants.getEncryStr(secondEdit.getText().toString())).commit();
			closeLoadingProgressDialog();
			show_Toast("修改成功");
			ChangePassWordActivity.this.finish();
			break;
		}
	}
	
	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		// Errors with code 4001 show no toast; every error still closes the dialog and empties all
		// three fields, so the user must type them again.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		closeLoadingProgressDialog();
		oldEdit.setText("");
		firstEdit.setText("");
		secondEdit.setText("");
	}
	
	private void initControls(){

		oldEdit = (EditText)findViewById(R.id.old_password);
		oldEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reverts an edit that isPassword rejects: if the snapshot is empty the field is
				// cleared, otherwise the snapshot is restored and the cursor is moved to its end.
				// For example, if "abc!" is rejected after "abc", the field shows "abc" with the
				// cursor at 3.
				if (!LoginConstants.isPassword(s.toString())) {
					rollbacktext = true;
					ToastUtils.showShort("密码只能输入数字、字母、下划线");
				}

				if (rollbacktext) {
					rollbacktext = false;

					String curName = s.toString();

					if (sourceText.length() == 0) {
						oldEdit.setText("");
					} else {
						oldEdit.setText(sourceText);
						oldEdit.setSelection(oldEdit.getText().toString()
								.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Records the text as it stood before the change so onTextChanged has something to
				// restore.
				if (!rollbacktext) {
					sourceText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		firstEdit = (EditText)findViewById(R.id.new_password_first);
		
		firstEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same revert logic as the old-password field, applied to the new-password field.
				if (!LoginConstants.isPassword(s.toString())) {
					rollbacktext = true;
					ToastUtils.showShort("密码只能输入数字、字母、下划线");
				}

				if (rollbacktext) {
					rollbacktext = false;

					String curName = s.toString();

					if (sourceText.length() == 0) {
						firstEdit.setText("");
					} else {
						firstEdit.setText(sourceText);
						firstEdit.setSelection(firstEdit.getText().toString()
								.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!rollbacktext) {
					sourceText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		secondEdit = (EditText)findViewById(R.id.new_password_second);
		
		secondEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same revert logic again, for the confirmation field.
				if (!LoginConstants.isPassword(s.toString())) {
					rollbacktext = true;
					ToastUtils.showShort("密码只能输入数字、字母、下划线");
				}

				if (rollbacktext) {
					rollbacktext = false;

					String curName = s.toString();

					if (sourceText.length() == 0) {
						secondEdit.setText("");
					} else {
						secondEdit.setText(sourceText);
						secondEdit.setSelection(secondEdit.getText().toString()
								.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!rollbacktext) {
					sourceText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}
	
	private void initTitleBar() {
		setTitleBarTitle("账号管理") ;
		// 左侧取消按钮
		setTitleBarLeftTextAndListener(R.string.title_user_account_cancle, false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 右侧保存按钮
		setTitleBarRightTextAndListener(R.string.title_user_account_save, false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is shown only after validation passes, and it is closed in onSuccess
				// or onError.
				if(check_password()){
				showLoadingProgressDialog();
				change_password();
				}
			}
		});
		
	}
	
	public void show_Toast(String text){
		ToastUtils.showShort(text);
	}
	
	/**
	 * Checks run in a fixed order and only the first failure is reported: mismatch between the two
	 * new fields, then any empty field, then new length outside 6 to 20, then disallowed
	 * characters in the new or old password, then new equal to old. For example, new "abc" with
	 * matching confirmation fails on length 3, and new "" with confirmation "x" reports the
	 * mismatch rather than the empty field.
	 */
	public boolean check_password(){
		boolean check = false;
		String oldpassword = oldEdit.getText().toString();
		String fistinput = firstEdit.getText().toString();
		String secondinput = secondEdit.getText().toString();
		if (!fistinput.equals(secondinput)){
			show_Toast("两次输入密码不一致！");
		}else if ( !"".equals(oldpassword) && !"".equals(fistinput) && !"".equals(secondinput) ){
			// Only the first input is measured, since the step above already made the second
			// identical to it.
			if( fistinput.length() <6 || fistinput.length() > 20){
				show_Toast("密码长度只能在6-20位！");
			}else if(!LoginConstants.isPassword(fistinput) || !LoginConstants.isPassword(oldpassword)){
				ToastUtils.showShort("密码只能输入数字、字母、下划线");
			}else{
				if(oldpassword.equals(fistinput)){
					ToastUtils.showShort("新旧密码一致！");
				}else{
					check = true;
				}				
			}
		}else{
			show_Toast("密码不能为空！");
		}
		
		return check;
	
	}
	public void change_password() {
		// The id 800016 is what onSuccess switches on to recognise this reply.
		addRequest(800016,createParams());
	}
	
	/**
	 * 创建请求参数
	 */
	private HashMap<String, Object> createParams() {
		// Builds {"object": {userName, userPassword, userNewPassword, actionType "1"}}, with both
		// passwords passed through getEncryStr.
		String loginPassword = oldEdit.getText().toString();  // 密码
		String loginNewPassword = secondEdit.getText().toString();  // 新密码
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userName", LoginConstants.getUserPhoneNumber());
		param.put("userPassword", LoginConstants.getEncryStr(loginPassword));
		param.put("userNewPassword", LoginConstants.getEncryStr(loginNewPassword));
		param.put("actionType", "1");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("object", param);
		// The cast holds because map was created as a HashMap.
		return (HashMap) map;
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
}
