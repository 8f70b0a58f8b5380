/*
 * Resets a forgotten password by phone number using two requests: one asks for a verification code
 * to be sent, and the other submits that code with the new password. Each button validates the
 * fields locally and toasts the first problem it finds; only then does it show a progress dialog
 * and queue a request through addRequest with a numeric identifier. onSuccess and onError route
 * the replies by that identifier. A successful code request starts a 60-second countdown on the
 * resend button, and a successful reset opens LoginActivity and closes this screen. Both password
 * fields use watchers that revert any edit rejected by LoginConstants.isPassword.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.Country;

import com.hd.utils.LoginConstants;

import java.util.HashMap;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.NetUtil;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

public class UserFindPassActivity extends BaseRequestActivity implements View.OnClickListener
{
	private EditText phoneNumEditText;
	private EditText verifyCodeEditText;
	private EditText newPassEditText;
	private EditText newPassConfirmEditText;
	private Button getVerifyButton;
	private Button submitButton;

	/**
	 * This holds the text of a password field just before its latest edit. Both watchers share it,
	 * so it reflects whichever field changed last.
	 */
	String sourceText = "";
	/**
	 * Marks an edit that onTextChanged must revert; it is set and cleared within the same call.
	 */
	private boolean rollbacktext = false;
	/**
	 * doResetPassAction sets this just before createResetPWDParams reads it, so that order must be
	 * kept.
	 */
	private String newMd5Pass;
	/**
	 * The timer is kept in a field so onDestroy can cancel a countdown that is still running.
	 */
	private CountDownTimer verifyTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.find_pass_verifycode_button:
				getVerifyCodeAction();
				break;

			case R.id.find_password_submit_button:
				doResetPassAction();
				break;

			default:
				break;
		}
	}

	private void getVerifyCodeAction()
	{
		String phoneStr = phoneNumEditText.getText().toString();

		if (!NetUtil.isNetworkConnected())
		{
			ToastUtils.showShort(R.string.network_error);
		}
		else if (StringUtils.isBlank(phoneStr))
		{
			ToastUtils.showShort("请输入手机号");
		}
		else
		{
			// checkAllCorrect returns null for an acceptable number; otherwise it returns the
			// message to show.
			String checkError = Country.checkAllCorrect(phoneStr);
			if (checkError != null)
			{
				ToastUtils.showShort(checkError);
			}
			else
			{

				showLoadingProgressDialog();
				// onSuccess uses 800076 to recognise the reply to this request.
				addRequest(800076, createRegistCodeParams(phoneStr));
			}
		}
	}

	private HashMap<String, Object> createRegistCodeParams(String phoneStr)
	{
		// The body is nested one level: {"object": {"phone": ..., "verifyType": "2"}}.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("phone", phoneStr);
		param.put("verifyType", "2");
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	private void doResetPassAction()
	{
		String phoneStr = phoneNumEditText.getText().toString();
		String newpassStr = newPassEditText.getText().toString();
		String passConfirmStr = newPassConfirmEditText.getText().toString();
		String captchaNum = verifyCodeEditText.getText().toString();

		// The checks run in order and stop at the first failure: network, phone, phone format,
		// code, password presence, length, characters, confirmation presence, and match.
		if (!NetUtil.isNetworkConnected())
		{
			ToastUtils.showShort(R.string.network_error);
		}
		else if (StringUtils.isBlank(phoneStr))
		{
			ToastUtils.showShort("请输入手机号");
		}
		else
		{
			String checkError = Country.checkAllCorrect(phoneStr);
			if (checkError != null)
			{
				ToastUtils.showShort(checkError);
			}
			else if (StringUtils.isBlank(captchaNum))
			{
				ToastUtils.showShort("验证码不能为空");
			}
			else if (StringUtils.isBlank(newpassStr))
			{
				ToastUtils.showShort("请输入密码");
			}
			else if (newpassStr.length() < 6)
			{
				ToastUtils.showShort("密码长度应为6~20个字符");
			}
			else if (newpassStr.length() > 20)
			{
				ToastUtils.showShort("密码长度应为6~20个字符");
			}
			else if (!LoginConstants.isPassword(newpassStr))
			{
				ToastUtils.showShort("密码只能输入数字、字母、下划线");
			}
			else if (StringUtils.isBlank(passConfirmStr))
			{
				ToastUtils.showShort("请再次输入密码");
			}
			else if (!newpassStr.equals(passConfirmStr))
			{
				ToastUtils.showShort("两次输入密码不一致");
			}
			else
			{
				// This must precede createResetPWDParams, which reads the encoded value from the
				// field rather than from a parameter.
				newMd5Pass = LoginConstants.getEncryStr(newpassStr);
				showLoadingProgressDialog();
				addRequest(800016, createResetPWDParams(phoneStr, captchaNum));
			}
		}

	}

	private HashMap<String, Object> createResetPWDParams(String phoneStr, String captchaNum)
	{
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userName", phoneStr);
		param.put("userNewPassword", newMd5Pass);
		param.put("captcha", captchaNum);
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	private void startTimeCount()
	{
		// The countdown runs 60000 ms in total with a tick every 1000 ms. The label shows whole
		// seconds left by integer division, so 45500 ms remaining shows 45.
		verifyTimer = new CountDownTimer(60000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				getVerifyButton.setEnabled(false);
				getVerifyButton.setText((millisUntilFinished / 1000) + "秒后可重发");

			}

			@Override
			public void onFinish()
			{
				// The button comes back only when the full minute has run out.
				getVerifyButton.setEnabled(true);
				getVerifyButton.setText("重发验证码");
			}
		}.start();

	}

	@Override
	public void onSuccess(MResponse mResponse)
	{
		super.onSuccess(mResponse);
		// identify carries the same number that was passed to addRequest.
		switch (mResponse.indentify)
		{
			case 800076:
				ToastUtils.showLong("验证码已经发送，请查收您的手机！");
				startTimeCount();
				break;

			case 800016:
				ToastUtils.showShort("密码修改成功，请牢记！");
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("targetPage", 1);
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	public void onError(MResponse mResponse)
	{
		super.onError(mResponse);
		// Replies with code 4001 get no toast here, while every other error shows its errorMsg.
		if (mResponse.code != 4001)
		{
			ToastUtils.showShort(mResponse.errorMsg);
		}
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent)
	{
	}

	@Override
	public void initTitle()
	{
		setTitleBarTitle(R.string.title_password_find);
	}

	@Override
	public void initView()
	{
		setContentView(R.layout.user_pass_find_view);

		phoneNumEditText = (EditText) findViewById(R.id.phone_to_find_edit);
		verifyCodeEditText = (EditText) findViewById(R.id.find_pass_verifycode);
		newPassEditText = (EditText) findViewById(R.id.edittext_password_reset);
		// beforeTextChanged saves the previous text. If the new text fails isPassword, the field
		// is set back to that text with the caret at the end. For example, with "ab" before and
		// "ab#" after, if "ab#" is rejected the field returns to "ab" with the caret at position
		// 2.
		newPassEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!LoginConstants.isPassword(s.toString()))
				{
					rollbacktext = true;
					ToastUtils.showShort("密码只能输入数字、字母、下划线");
				}
				if (rollbacktext)
				{
					// The flag is cleared before setText because setText calls this same watcher
					// again.
					rollbacktext = false;
					// When the previous text was empty, the field is cleared and no caret position
					// is set.
					if (sourceText.length() == 0)
					{
						newPassEditText.setText("");
					}
					else
					{
						newPassEditText.setText(sourceText);
						newPassEditText.setSelection(newPassEditText.getText().toString().length());
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				if (!rollbacktext)
				{
					sourceText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		newPassConfirmEditText = (EditText) findViewById(R.id.edittext_password_reset_confirm);
		// The confirm field uses the same revert scheme and shares sourceText and rollbacktext
		// with the password field.
		newPassConfirmEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!LoginConstants.isPassword(s.toString()))
				{
					rollbacktext = true;
					ToastUtils.showShort("密码只能输入数字、字母、下划线");
				}
				if (rollbacktext)
				{
					rollbacktext = false;
					if (sourceText.length() == 0)
					{
						newPassConfirmEditText.setText("");
					}
					else
					{
						newPassConfirmEditText.setText(sourceText);
						newPassConfirmEditText.setSelection(newPassConfirmEditText.getText().toString().length());
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				if (!rollbacktext)
				{
					sourceText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		getVerifyButton = (Button) findViewById(R.id.find_pass_verifycode_button);
		submitButton = (Button) findViewById(R.id.find_password_submit_button);

		getVerifyButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	@Override
	public void initData()
	{

	}

	@Override
	protected void onDestroy()
	{
		// Cancelling keeps later ticks from updating the button after the activity is destroyed.
		if (verifyTimer != null)
		{
			verifyTimer.cancel();
		}
		super.onDestroy();
	}
}
