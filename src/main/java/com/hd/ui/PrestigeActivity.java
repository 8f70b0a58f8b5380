/*
 * Shows the logged-in user's prestige broken down per category. onCreate builds the title bar, the
 * empty lists and the ListView adapter, then posts request 800071. onSuccess stores the returned
 * RspPrestige list and, if it has entries, sends a message to myHandler. myHandler's handleMessage
 * calls bornData, which turns each entry into a row for the adapter. The total in the header comes
 * from the launching Intent's "prestige" extra, not from the response.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;

import com.hd.adapter.PrestigeListAdapter;
import com.hd.net.response.RspPrestige;
import com.hd.utils.LoginConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class PrestigeActivity extends BaseRequestActivity {

	private TextView quanwei_value;
	PrestigeListAdapter adaptor;
	private ListView fensi_list;
	private List<Object> adatordata;
	private List<RspPrestige> rsponsedata;

	/**
	 * Created on the activity's thread, so bornData runs there when onSuccess sends it an empty
	 * message.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			bornData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prestige_activity);
		initTitleBar();
		// Must come before initViewAndListener, which builds the adapter around the adatordata
		// list created here.
		init_data();
		initViewAndListener();
		requestPost();
	}

	private void init_data() {
		rsponsedata = new ArrayList<RspPrestige>();
		adatordata = new ArrayList<Object>();

	}

	private void requestPost() {
		showLoadingProgressDialog();
		addRequest(800071,
				createPostParams());
	}

	/**
	 * Nests userId and an empty categoryId under an "object" key, the same wrapping every request
	 * in these activities uses.
	 */
	private HashMap<String, Object> createPostParams() {
		Map<String, Object> value = new HashMap<String, Object>();

		value.put("userId", LoginConstants.getUserCustomerId());
		value.put("categoryId", "");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("object", value);
		return (HashMap<String, Object>) param;
	}

	/**
	 * Appends one three-string row per response entry, in the order category name, prestige value,
	 * rank; for example, value 120 and rank 3 give [name, "120", "3"]. Rows accumulate in
	 * adatordata, so this relies on onSuccess having replaced that list first.
	 */
	@SuppressWarnings("serial")
	private void bornData() {

		if (rsponsedata != null) {
			for (int i = 0; i < rsponsedata.size(); i++) {
				final RspPrestige rsp = rsponsedata.get(i);
				adatordata.add(new ArrayList<String>() {
					{
						this.add(rsp.getCategoryName());
						this.add(rsp.getPrestigeValue() + "");
						this.add(rsp.getPrestigeRank() + "");
					}
				});
			}
		}
		adaptor.changeData(adatordata);
		adaptor.notifyDataSetChanged();

	}

	private void initViewAndListener() {
		quanwei_value = (TextView) findViewById(R.id.quanwei_value);
		quanwei_value.setText("我的总权威值:"
				+ getIntent().getExtras().getInt("prestige", 0));
		fensi_list = (ListView) findViewById(R.id.fensi_list);
		adaptor = new PrestigeListAdapter(adatordata, PrestigeActivity.this);
		fensi_list.setAdapter(adaptor);
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		closeLoadingProgressDialog();
		// Error code 4001 passes silently; every other failure shows its errorMsg.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
	}

	private void initTitleBar() {
		setTitleBarTitle("权威值详情");
		setTitleBarLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setTitleBarRightTextAndListener("查看规则", true, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(PrestigeActivity.this,
						UserRewordsProtocolActivity.class));
			}
		});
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

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		closeLoadingProgressDialog();
		// Replaces both lists, so the rows built for this response start from empty instead of
		// adding to earlier ones.
		init_data();
		if (mResponse.indentify == 800071) {
			rsponsedata = (List<RspPrestige>) mResponse.result;
			// A null or empty result skips row building and leaves the list as it was.
			if (rsponsedata != null && rsponsedata.size() > 0) {
				fensi_list.setVisibility(View.VISIBLE);
				myHandler.sendEmptyMessage(0);
			}
		}

	}

}
