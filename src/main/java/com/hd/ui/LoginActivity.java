/*
 * Handles user login. onCreate sends request 209002 to learn whether one-key login is offered, and
 * the answer shows or hides the lookAround link. The login button checks phone and password
 * locally and then sends 800014 with the encrypted password; lookAround sends 209000. In
 * onSuccess, 209002 only toggles the link, and every other success counts as a login: the profile
 * is saved to default SharedPreferences, auto-login is switched on, MainIndexActivity opens
 * (forwarding any push bundle), and the activity finishes. When launched with the
 * ViewDataIndentify extra, the screen shows a back button and hides lookAround.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.raltetia.kidol.R;
import cn.raltetia.kidol.push.ClientPush;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonIndentify;
import code.common.method.Country;

import com.hd.net.response.RspDeviceRegeistState;
import com.hd.net.response.RspUserLogin;
import com.hd.utils.LoginConstants;
import com.hd.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import milayihe.FrameworkController;
import milayihe.framework.core.MResponse;
import milayihe.utils.NetUtil;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

public class LoginActivity extends BaseRequestActivity implements
		android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Button loginButton;
	private String unameStr;
	private String upassStr = "";
	private TextView tv_find_password;
	private TextView tv_user_register;
	/**
	 * Set to 1 or 0 by onCheckedChanged.
	 */
	private int loginStatus;
	private TextView lookAround;
	private ClearEditText user_login_name;
	private ClearEditText user_login_password;
	/**
	 * Starts as the launch intent in initData and is replaced by onNewIntent; its "push" bundle is
	 * forwarded on login success.
	 */
	private Intent pushIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the same parameters as one-key login; only the response decides whether lookAround
		// is shown.
		addRequest(209002, createOneKeyLoginParams());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pushIntent = intent;
	}

	/**
	 * 一键登录
	 * 
	 */
	private void onKeyLogin() {
		showLoadingProgressDialog();
		addRequest(209000, createOneKeyLoginParams());
	}

	/**
	 * Wraps loginType 0 and the push installation id under the "object" key; both 209000 and
	 * 209002 send this shape.
	 */
	private HashMap<String, Object> createOneKeyLoginParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("loginType", 0);
		param.put("installationId", ClientPush.getIntanse()
				.getPush_installationId());
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		// The cast holds because p was created as a HashMap.
		return (HashMap<String, Object>) p;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_user_register:
			// 用户注册
			intent = new Intent(this, UserRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_find_password:
			// 找回密码
			intent = new Intent(this, UserFindPassActivity.class);
			startActivity(intent);
			break;
		case R.id.user_register_button:
			// 登录
			doLogin();
			break;
		case R.id.lookAround:
			onKeyLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 * 
	 */
	private void doLogin() {
		hideInput(user_login_name);
		unameStr = user_login_name.getText().toString();
		upassStr = user_login_password.getText().toString();
		// Checks run in order: network, blank phone, Country format, blank password, length 6 to
		// 20, allowed characters. The first failure shows a toast and stops; for example, "abc12"
		// fails on length. Only a fully valid entry sends the request.
		if (!NetUtil.isNetworkConnected()) {
			ToastUtils.showShort(R.string.network_error);
		} else if (StringUtils.isBlank(unameStr)) {
			ToastUtils.showShort("请输入手机号");
			user_login_name.requestFocus();
		} else {
			// A non-null result is the error message to show; null means the number passed.
			String result = Country.checkAllCorrect(unameStr);
			if (result != null) {
				ToastUtils.showShort(result);
			} else
				// 检验用户密码长度
			if (StringUtils.isBlank(upassStr)) {
				ToastUtils.showShort("请输入密码");
				user_login_password.requestFocus();
			} else if (upassStr.length() < 6 || upassStr.length() > 20) {
				ToastUtils.showShort("密码长度应为6~20个字符");
			} else if (!LoginConstants.isPassword(upassStr)) {
				ToastUtils.showShort("密码只能输入数字、字母、下划线");
			} else {
				showLoadingProgressDialog();
				addRequest(800014, createLoginParams());
			}
		}
	}

	private HashMap<String, Object> createLoginParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userName", unameStr);
		// The password is encrypted before sending, and the same encrypted form is later stored in
		// preferences.
		param.put("userPassword", LoginConstants.getEncryStr(upassStr));
		param.put("installationId", ClientPush.getIntanse()
				.getPush_installationId());
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	/**
	 * sourceText holds the password text from just before the latest edit; rollbacktext marks that
	 * the edit must be undone.
	 */
	String sourceText="";
	private boolean rollbacktext=false;
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		if (mResponse.indentify == 209002) {
			RspDeviceRegeistState state = (RspDeviceRegeistState) getVolleyReponseData();
			// Status 0 shows the one-key link; any other status hides it.
			if (state.getStatus() == 0) {
				lookAround.setVisibility(View.VISIBLE);
			} else {
				lookAround.setVisibility(View.GONE);
			}
			return;
		} else {
			// Reached for both 800014 and 209000. For a one-key login, unameStr and upassStr still
			// hold whatever doLogin last read (null and "" if it never ran), and that is what gets
			// stored.
			RspUserLogin loginBean = (RspUserLogin) getVolleyReponseData();
			PreferenceManager
					.getDefaultSharedPreferences(FrameworkController.getIntance())
					.edit()
					.putString("user_customid",
							loginBean.getUserId())
					.putString("user_phone", unameStr)
					.putString("user_pass",
							LoginConstants.getEncryStr(upassStr))
					.putString("nickeName",
							loginBean.getNickName())
					.putString("userName",
							loginBean.getUserName())
					.putString("headerPortrait",
							loginBean.getHeadPortrait())
					.putInt("user_indentify",
							loginBean.getUserIdentity())
					.putString("userInfoId",
							loginBean.getUserInfoId())
					.putInt("is_auto_login", 1) // 手动登录或一键登录,设定为下次进入app自动登录模式
					.commit();
			// Marks the user as logged in for the rest of the app process.
			LoginConstants.IS_ALIVE_IN_APPLICATION = true;
			// Only a password login shows the success toast; a one-key login is silent.
			if (mResponse.indentify == 800014) {
				ToastUtils.showShort("登录成功");
			}
			// With the ViewDataIndentify flag, MainIndexActivity opens plainly; otherwise it opens
			// with targetPage 1 and any push bundle.
			if (getIntent() != null
					&& getIntent().getExtras() != null
					&& getIntent().getExtras().getBoolean(
							CommonIndentify.ViewDataIndentify, false)) {
				// 不是正常的登录，需要跳到登陆之前的
				startActivity(MainIndexActivity.class);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, MainIndexActivity.class);
				intent.putExtra("targetPage", 1);
				if (pushIntent != null && pushIntent.getExtras() != null) {
					intent.putExtra("push", pushIntent.getExtras().getBundle(
							"push"));
				}
				startActivity(intent);
			}
			// Finishing removes the login screen, so Back from the main screen does not return to
			// it.
			finish();
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		closeLoadingProgressDialog();
		// Code 4001 suppresses the toast; every other error shows the server message.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		// If the availability check itself fails, the one-key link stays hidden.
		if (mResponse.indentify == 209002) {
			lookAround.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			loginStatus = 1;
		} else {
			loginStatus = 0;
		}
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void initTitle() {
		if (getIntent() != null
				&& getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean(
						CommonIndentify.ViewDataIndentify, false)) {
			// 不是正常的登录，需要跳到登陆之前的
			setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					});
			lookAround.setVisibility(View.GONE);
		} else {
			// On a normal launch the base class's default left button is used instead of the
			// explicit back handler.
			setTitleBarLeftImageListener();
		}
		setTitleBarTitle(R.string.title_login);
	}

	@Override
	public void initView() {
		setContentView(R.layout.loginactivity);
		user_login_name = (ClearEditText) findViewById(R.id.user_login_name);
		 user_login_password = (ClearEditText)
		 findViewById(R.id.user_login_password);
		 // Undoes any edit that makes the password contain characters isPassword rejects. The
		 // restoring setText fires the watcher again, but by then rollbacktext is already cleared.
		 user_login_password.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// An invalid edit sets the rollback flag and shows the allowed-character
					// toast.
					if(!LoginConstants.isPassword(s.toString())){
						rollbacktext=true;
						ToastUtils.showShort("密码只能输入数字、字母、下划线");
					}
					if(rollbacktext){
						rollbacktext=false;
						String curText=s.toString();
						// 恢复到输入非法字符之前的内容
						if(sourceText.length()==0){
							user_login_password.setText("");
						}else{
							user_login_password.setText(sourceText);
							// Moves the cursor to the end of the restored text.
							user_login_password.setSelection(user_login_password.getText().toString().length());
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					// Saves the old text only when no rollback is pending, so the restore target
					// is the last accepted value.
					if(!rollbacktext){
						sourceText=s.toString();
					}
				}
				
				@Override
				public void afterTextChanged(Editable s) {}
			});
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);
		tv_user_register = (TextView) findViewById(R.id.tv_user_register);
		loginButton = (Button) findViewById(R.id.user_register_button);
		lookAround = (TextView) findViewById(R.id.lookAround);
		lookAround.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		tv_find_password.setOnClickListener(this);
		tv_user_register.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		lookAround.setOnClickListener(this);
		if (getIntent() != null
				&& getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean(
						CommonIndentify.ViewDataIndentify, false)) {
			// 不是正常的登录，需要跳到登陆之前的
			lookAround.setVisibility(View.GONE);
		}

	}

	@Override
	public void initData() {
		// Overwrites any earlier value with the launch intent before the prefill checks.
		pushIntent = getIntent();
		// A non-empty "phone" extra prefills the name field; otherwise, if "fromusersetting" is
		// true, the stored phone number is used. In both cases the cursor moves to the end.
		if (pushIntent != null
				&& getIntent().getExtras() != null
				&& getIntent().getExtras().getString("phone") != null
				&& !"".equals(getIntent().getExtras().getString("phone"))) {
			String regesitphone = getIntent().getExtras().getString("phone");
			user_login_name.setText(regesitphone);
			if (regesitphone != null && !"".equals(regesitphone)) {
				user_login_name.setSelection(regesitphone.length());
			}
		} else {
			boolean fromusersetting = pushIntent.getBooleanExtra(
					"fromusersetting", false);
			if (fromusersetting) {
				String user_name_phone = LoginConstants.getUserPhoneNumber();
				user_login_name.setText(user_name_phone);
				if (user_name_phone != null && !"".equals(user_name_phone)) {
					user_login_name.setSelection(user_name_phone.length());
				}
			}
		}
	}

}
