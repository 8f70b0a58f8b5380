/*
 * Runs a phone-number registration screen. The user picks a country dialing code from a wheel
 * dialog, asks for a verification code, enters a password twice and accepts the terms, then
 * submits. Requests go out through addRequest with numeric ids and come back in onSuccess or
 * onError under the same ids. A successful 209001 triggers request 209000, whose success stores
 * the account in default shared preferences and opens RecommendActivity. The country_code text
 * holds the selected "+NN" code and is parsed back through getCountryByCode by every check and
 * parameter builder, and a one-minute CountDownTimer limits how often the code can be re-sent.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;
import cn.raltetia.kidol.push.ClientPush;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.Country;

import com.hd.net.response.RspUserLogin;
import com.hd.utils.LoginConstants;
import com.hd.widget.city.WheelViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import milayihe.FrameworkController;
import milayihe.framework.core.MResponse;
import milayihe.utils.NetUtil;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

public class UserRegisterActivity extends BaseRequestActivity implements
		View.OnClickListener {

	private EditText yaoqingma;
	private EditText user_register_name, user_register_password,
			user_register_password2, user_register_verifycode;
	private TextView check_protocol_read_text;
	private RadioButton btn_male, btn_female;
	private CheckBox btn_protocol;
	private RelativeLayout layout_male, layout_female;
	private Button user_register_btn_verifycode, user_register_button;
	private TextView country, country_code;
	/**
	 * Snapshots of the form, taken when getVerifyCode or doRegister runs. onSuccess later reads
	 * phoneNumStr and passwordStr, so it uses the values that were submitted, not whatever is in
	 * the fields now.
	 */
	private String phoneNumStr, verifyCodeStr, passwordStr, passwordConfirmStr,
			sexStr;
	String male = "男";
	String female = "女";
	private RelativeLayout country_tip;
	private WheelViewDialog countryWheel;
	/**
	 * Filled from Country.getCountrys() in initData. Wheel row i and countryList.get(i) are the
	 * same country because getWhellData builds the rows in list order.
	 */
	private List<Country> countryList;
	/**
	 * Shared by both password watchers. rollbacktext marks that the current edit must be undone,
	 * and sourceText holds the text as it was before the edit.
	 */
	private boolean rollbacktext = false;
	private String sourceText = "";
	/**
	 * Kept in a field so onDestroy can cancel it; each call to startTimeCount replaces it with a
	 * new timer.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops pending ticks from updating the verify-code button after the
		// activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Linear search for the entry whose code string equals "+" followed by the number, so 86
	 * matches "+86"; returns null when no entry matches. Callers get the number by dropping the
	 * first character of country_code's text, so that text must be "+" followed by digits, as
	 * initData and the wheel listener set it.
	 */
	private Country getCountryByCode(int code) {
		for (int i = 0; i < countryList.size(); i++) {
			if (countryList.get(i).getCode().equals("+" + code))
				return countryList.get(i);
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_register_button:
			doRegister();
			break;
		// Each row layout sets its radio buttons by hand, so a tap anywhere on the row checks that
		// button and unchecks the other.
		case R.id.layout_male:
			btn_male.setChecked(true);
			btn_female.setChecked(false);
			break;
		case R.id.layout_female:
			btn_female.setChecked(true);
			btn_male.setChecked(false);
			break;
		case R.id.country_tip:
			// The dialog is built on the first tap and reused afterwards, so its data and listener
			// are set only once.
			if (countryWheel != null) {
				countryWheel.show();
				return;
			} else {
				countryWheel = new WheelViewDialog(this);
				countryWheel.loadData(getWhellData(),
						new WheelViewDialog.WheelSelecteChangeListener() {

							@Override
							public void change(int index, int position) {
								// index is a position in getWhellData's list, which mirrors
								// countryList, so it indexes countryList directly and keeps
								// country and country_code in step.
								country.setText(countryList.get(index).getName());
								country_code.setText(countryList.get(index)
										.getCode());
							}
						});
				countryWheel.show();
			}
			break;
		case R.id.user_register_btn_verifycode:
			getVerifyCode();
			break;
		case R.id.check_protocol_read_text:
			startActivity(new Intent(this, UserRegisterProtocolActivity.class));
			break;
		}
	}

	/**
	 * Country names in countryList order; the wheel's selected index relies on this order
	 * matching.
	 */
	public List<String> getWhellData() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < countryList.size(); i++) {
			names.add(countryList.get(i).getName());
		}
		return names;
	}

	private void getVerifyCode() {
		phoneNumStr = user_register_name.getText().toString();
		if (!NetUtil.isNetworkConnected()) {
			ToastUtils.showShort(R.string.network_error);
		} else {

			// Phone checking is handed to the selected Country entry: checkPhone returns null for
			// an acceptable number, or a message to show. Only then is request 800076 sent; its
			// success in onSuccess starts the resend countdown.
			String checkMsg = getCountryByCode(
					Integer.parseInt(country_code.getText().toString()
							.substring(1))).checkPhone(phoneNumStr);
			if (checkMsg != null) {
				ToastUtils.showShort(checkMsg);
			} else {
				showLoadingProgressDialog();
				addRequest(800076, createRegistCodeParams());
			}
		}
	}

	/**
	 * Wraps countryCode (the "+NN" text), phone and verifyType "1" under the key "object", the
	 * same envelope the other builders use.
	 */
	private HashMap<String, Object> createRegistCodeParams() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("countryCode", country_code.getText().toString());
		param.put("phone", phoneNumStr);
		param.put("verifyType", "1");

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);

		return (HashMap<String, Object>) p;
	}

	/**
	 * Reads all fields once, then checks in this order: network, empty phone, the country's phone
	 * rule, password present, length 6 to 20 inclusive, allowed characters, confirmation present
	 * and equal, terms accepted. The first failing check shows its message and stops, and some
	 * also move focus to the field at fault.
	 */
	private void doRegister() {
		phoneNumStr = user_register_name.getText().toString();
		passwordStr = user_register_password.getText().toString();
		passwordConfirmStr = user_register_password2.getText().toString();
		verifyCodeStr = user_register_verifycode.getText().toString();

		if (!NetUtil.isNetworkConnected()) {
			ToastUtils.showShort(R.string.network_error);
		} else if (StringUtils.isBlank(phoneNumStr)) {
			ToastUtils.showShort("请输入手机号");
			user_register_name.requestFocus();
		} else {
			String checkMsg = getCountryByCode(
					Integer.parseInt(country_code.getText().toString()
							.substring(1))).checkPhone(phoneNumStr);
			if (checkMsg != null) {
				ToastUtils.showShort(checkMsg);
			} else if (StringUtils.isBlank(passwordStr)) {
				ToastUtils.showShort("请输入密码");
				user_register_password.requestFocus();
			} else if (passwordStr.length() < 6) {
				ToastUtils.showShort("密码长度应为6~20个字符");
			} else if (passwordStr.length() > 20) {
				ToastUtils.showShort("密码长度应为6~20个字符");
			} else if (!LoginConstants.isPassword(passwordStr)) {
				ToastUtils.showShort("密码只能输入数字、字母、下划线");
			} else if (StringUtils.isBlank(passwordConfirmStr)) {
				ToastUtils.showShort("请再次输入密码");
				user_register_password2.requestFocus();
			} else if (!passwordStr.equals(passwordConfirmStr)) {
				ToastUtils.showShort("两次输入密码不一致");
			} else if (!btn_protocol.isChecked()) {
				ToastUtils.showShort("请接受服务条款");
			} else {
				sendRequestToServer();
			}
		}
	}

	private void sendRequestToServer() {
		showLoadingProgressDialog();
		// A success for id 209001 makes onSuccess call doLogin, so registration and login run as a
		// chain.
		addRequest(209001, createRegistParams());
	}

	/**
	 * country and countryCode come from the same lookup on country_code, so they describe one
	 * entry. The password is sent only in the form returned by LoginConstants.getEncryStr, the
	 * same form later stored in preferences.
	 */
	private HashMap<String, Object> createRegistParams() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put(
				"country",
				getCountryByCode(
						Integer.parseInt(country_code.getText().toString()
								.substring(1))).getName());
		param.put(
				"countryCode",
				getCountryByCode(
						Integer.parseInt(country_code.getText().toString()
								.substring(1))).getCode());
		param.put("userName", phoneNumStr);
		param.put("userPassword", LoginConstants.getEncryStr(passwordStr));
		param.put("captcha", verifyCodeStr);

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);

		return (HashMap<String, Object>) p;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);

		// Dispatches on the id that was passed to addRequest.
		switch (mResponse.indentify) {
		case 209000:
			// Response to 209000. It is written to default shared preferences with is_auto_login 1
			// and the password in getEncryStr form. commit finishes the writes before
			// RecommendActivity starts and this screen closes.
			RspUserLogin loginBean = (RspUserLogin) getVolleyReponseData();

			PreferenceManager
					.getDefaultSharedPreferences(FrameworkController.getIntance())
					.edit()
					.putString("user_customid", loginBean.getUserId())
					.putString("user_phone", phoneNumStr)
					.putString("user_pass",
							LoginConstants.getEncryStr(passwordStr))
					.putString("nickeName", loginBean.getNickName())
					.putString("userName", loginBean.getUserName())
					.putString("headerPortrait", loginBean.getHeadPortrait())
					.putString("userInfoId", loginBean.getUserInfoId())
					.putInt("user_indentify", loginBean.getUserIdentity())
					.putInt("is_auto_login", 1).commit();
			startActivity(new Intent(this, RecommendActivity.class));
			finish();
			break;
		case 209001:
			// Registration succeeded; log in next, using the values captured in doRegister.
			doLogin(phoneNumStr, passwordStr);
			break;
		case 800076:
			// Code sent: close the dialog opened in getVerifyCode and block re-sending for one
			// minute.
			closeLoadingProgressDialog();
			ToastUtils.showShort("验证码已发送");
			startTimeCount();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends request 209000 with parameters built by createLoginParams from loginType 0 and the
	 * push installation id.
	 */
	private void doLogin(String unameStr, String upassStr) {
		showLoadingProgressDialog();
		addRequest(209000, createLoginParams());
	}

	private HashMap<String, Object> createLoginParams() {

		Map<String, Object> param = new HashMap<String, Object>();

		param.put("loginType", 0);
		param.put("installationId", ClientPush.getIntanse()
				.getPush_installationId());

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);

		return (HashMap<String, Object>) p;
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);

		// Error code 4007 opens LoginActivity with the typed phone number in the "phone" extra and
		// closes this screen. Other codes get only the base-class handling.
		if(mResponse.code == 4007){
			ToastUtils.showLong(mResponse.errorMsg);
			Intent intend = new Intent(this,LoginActivity.class);
			intend.putExtra("phone", user_register_name.getText().toString());
			startActivity(intend);
			finish();
		}
	}

	private void startTimeCount() {
		// Runs 60000 ms, ticking every 1000 ms. The label shows whole seconds left, so 59000 ms
		// gives 59. The button stays disabled and in color_ink until onFinish restores it.
		countDownTimer = new CountDownTimer(1 * 60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				user_register_btn_verifycode.setEnabled(false);
				user_register_btn_verifycode.setBackgroundColor(getResources()
						.getColor(R.color.color_ink));
				user_register_btn_verifycode.setText(millisUntilFinished / 1000 + "秒后可重发");
			}

			@Override
			public void onFinish() {
				user_register_btn_verifycode.setEnabled(true);
				user_register_btn_verifycode.setBackgroundColor(getResources()
						.getColor(R.color.color_blue));
				user_register_btn_verifycode.setText("重发验证码");
			}
		};
		countDownTimer.start();
	}

	@Override
	public void initTitle() {
		setTitleBarTitle(R.string.title_register);
	}

	@Override
	public void initView() {
		setContentView(R.layout.user_register_view);

		user_register_name = (EditText) findViewById(R.id.user_register_name);
		user_register_password = (EditText) findViewById(R.id.user_register_password);
		// Reverts any edit that leaves text LoginConstants.isPassword rejects. It restores the
		// sourceText saved in beforeTextChanged, or clears the field if that was empty, then moves
		// the cursor to the end. rollbacktext is cleared before setText because setText calls
		// these callbacks again.
		user_register_password
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						if (!LoginConstants.isPassword(s.toString())) {
							rollbacktext = true;
							ToastUtils.showShort("密码只能输入数字、字母、下划线");
						}
						if (rollbacktext) {
							rollbacktext = false;
							String sbString = s.toString();
							if (sourceText.length() == 0) {
								user_register_password.setText("");
							} else {
								user_register_password.setText(sourceText);
								user_register_password
										.setSelection(user_register_password
												.getText().toString().length());
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						// Record the pre-edit text only when no rollback is pending.
						if (!rollbacktext) {
							sourceText = s.toString();
						}
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		user_register_password2 = (EditText) findViewById(R.id.user_register_password2);
		// Same revert logic as the first password field, sharing its sourceText and rollbacktext.
		user_register_password2
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						if (!LoginConstants.isPassword(s.toString())) {
							rollbacktext = true;
							ToastUtils.showShort("密码只能输入数字、字母、下划线");
						}
						if (rollbacktext) {
							rollbacktext = false;
							String sbString = s.toString();
							if (sourceText.length() == 0) {
								user_register_password2.setText("");

							} else {
								user_register_password2.setText(sourceText);
								user_register_password2
										.setSelection(user_register_password2
												.getText().toString().length());

							}
						}

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						if (!rollbacktext) {
							sourceText = s.toString();

						}

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
		user_register_verifycode = (EditText) findViewById(R.id.user_register_verifycode);
		yaoqingma = (EditText) findViewById(R.id.yaoqingma);
		check_protocol_read_text = (TextView) findViewById(R.id.check_protocol_read_text);
		btn_male = (RadioButton) findViewById(R.id.btn_male);
		btn_female = (RadioButton) findViewById(R.id.btn_female);
		btn_protocol = (CheckBox) findViewById(R.id.btn_protocol);
		layout_male = (RelativeLayout) findViewById(R.id.layout_male);
		layout_female = (RelativeLayout) findViewById(R.id.layout_female);
		user_register_btn_verifycode = (Button) findViewById(R.id.user_register_btn_verifycode);
		user_register_button = (Button) findViewById(R.id.user_register_button);
		user_register_btn_verifycode.setOnClickListener(this);
		user_register_button.setOnClickListener(this);

		country = (TextView) findViewById(R.id.country);
		country_code = (TextView) findViewById(R.id.country_code);
		country_code.setOnClickListener(this);
		country_tip = (RelativeLayout) findViewById(R.id.country_tip);
		country_tip.setOnClickListener(this);
		btn_protocol.setOnClickListener(this);
		layout_male.setOnClickListener(this);
		layout_female.setOnClickListener(this);
		check_protocol_read_text.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// countryList must be loaded before any getCountryByCode call; +86 is the default
		// selection.
		countryList = Country.getCountrys();
		country.setText(getCountryByCode(86).getName());
		country_code.setText(getCountryByCode(86).getCode());
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	/**
	 * Limits the bound EditText to maxLen, measured in GB2312 bytes by getLengthString, and to the
	 * characters stringFilter keeps. It does this by deleting the character just before the
	 * cursor. Both checks use the length and selection read before either deletion.
	 */
	public class EditTextMaxLengthWatcher implements TextWatcher {
		private EditText editText;
		private int maxLen;
		private int selectionStart;
		private int selectionEnd;

		public EditTextMaxLengthWatcher(int maxLen, EditText editText) {
			this.maxLen = maxLen;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Editable editable = editText.getText();

			int len = getLengthString(editable.toString());

			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			String editablestr = editable.toString();
			String str = stringFilter(editable.toString());
			// drop the last typed character if it is not allowed
			if (!editablestr.equals(str)) {
				// Example: "abc!" with the cursor at 4 filters to "abc", so delete(3, 4) removes
				// the "!".
				editable.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionEnd;
				editText.setText(editable);
				editText.setSelection(tempSelection);
			}

			// drop the last typed character if the text is too long
			if (len > maxLen) {
				editable.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionEnd;
				editText.setText(editable);
				editText.setSelection(tempSelection);
			}
		}
	}

	/**
	 * Removes every character except letters, digits and underscore.
	 */
	public String stringFilter(String str) throws PatternSyntaxException {
		// Example: "a b!_1" becomes "ab_1".
		String regEx = "[^a-zA-Z0-9_]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * Length of the string in GB2312 bytes, so one Chinese character counts as two.
	 */
	public int getLengthString(String str) {
		int len = 0;
		try {
			// GB2312 uses one byte for each ASCII character and two for each Chinese character. If
			// the charset is unavailable, the exception is swallowed and 0 is returned.
			byte[] b = str.getBytes("gb2312");
			len = b.length;
		} catch (Exception e) {
		}
		return len;
	}
}
