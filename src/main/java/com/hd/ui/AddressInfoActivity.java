/*
 * Edits the user's saved receiving address. initView fills the form from a RspUserLogin passed as
 * the "data" extra, and onCreate then builds a three-column province/city/area wheel from the
 * shared AppConstants.ADDRESS_LIST, first filling that cache on a worker thread if it is empty.
 * The worker posts message 1 to mHandler, which builds the wheel on the UI thread the same way the
 * cached path does. The selected indices and names are shared state, kept in step by the wheel
 * listener. Saving checks the form and sends request 800015; on success the activity returns
 * RESULT_OK and finishes.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonMethod;
import code.common.method.Country;

import com.hd.AppConstants;
import com.hd.bean.AddressData;
import com.hd.net.response.ReceiveInfo;
import com.hd.net.response.RspUserLogin;
import com.hd.utils.LoginConstants;
import com.hd.widget.city.AddressManager;
import com.hd.widget.city.WheelIntentParam;
import com.hd.widget.city.WheelViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

public class AddressInfoActivity extends BaseRequestActivity implements View.OnClickListener{

	private EditText user_name;
	private EditText user_tel;
	private EditText user_youbian;
	/**
	 * A TextView, not an EditText: the region can only be picked, and tapping it opens wDialog.
	 */
	private  TextView user_address1;
	private EditText user_address2;
	private WheelViewDialog wDialog;
	/**
	 * Selected positions in the province, city and area columns; 0 picks the first entry when no
	 * saved address matches.
	 */
	private int pIndex = 0;
	private int cIndex = 0;
	private int zIndex = 0;
	
	/**
	 * Region names read from the cache at the current indices; these, not the label text, are what
	 * the save request sends.
	 */
	private String province;
	private String city;
	private String area;
	/**
	 * Three name lists, one per wheel column, handed to loadMoreData.
	 */
	private List<List<String>> list;
	private AddressManager manager;
	private WheelIntentParam mWheelIntentParam;
	/**
	 * Stays null when no "data" extra arrives, and saveAddressInfo then refuses to send.
	 */
	private ReceiveInfo mReceiveInfo;// 收货人信息
	private RspUserLogin mRspUserLogin;
	private String address1;
	/**
	 * Set in onDestroy so a late message 1 doesn't touch views that are gone.
	 */
	private boolean mDestroyed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadDBData();
		
	}

	/**
	 * Passed to loadMoreData but does nothing when a fling ends.
	 */
	private WheelViewDialog.WheelEndFlingListener mWheelEndFlingListener = new WheelViewDialog.WheelEndFlingListener() {
		
		@Override
		public void EndFling(int position, int which) {
			
		}
	};
	/**
	 * Needs wDialog and user_address1 from initView to exist already. With an empty cache it
	 * defers to the worker thread and handler; otherwise it builds the wheel at once.
	 */
	private void loadDBData() {
		manager = AddressManager.getInstance(this);
		list = new ArrayList<List<String>>();
		
		if (AppConstants.ADDRESS_LIST.size() <= 0) {
			showProgressDialogCanceledOnTouchOutside("加载中...", false);
			// The query runs on a background thread and reports back with message 1.
			new Thread(new QueryCityDataThread()).start();
		} else {
			// countIndex must run first so the city and area columns are built for the saved
			// province and city rather than the first ones.
			countIndex();
			
			list.add(convertList(AppConstants.ADDRESS_LIST));
			list.add(convertList(AppConstants.ADDRESS_LIST.get(pIndex)
					.getClist()));
			list.add(convertList(AppConstants.ADDRESS_LIST.get(pIndex)
					.getClist().get(cIndex).getClist()));
			wDialog.loadMoreData(list, mWheelSelecteChangeListener, mWheelEndFlingListener);
			
			province = AppConstants.ADDRESS_LIST.get(pIndex).getC();
			city = AppConstants.ADDRESS_LIST.get(pIndex)
					.getClist().get(cIndex).getC();
			area = AppConstants.ADDRESS_LIST.get(pIndex)
					.getClist().get(cIndex).getClist().get(zIndex).getC();
			// Names are joined with no separator, e.g. "A" + "B" + "C" shows "ABC".
			address1 = province + city + area;
			user_address1.setText(address1);
			
			// Moves each wheel to the computed index only after its data is loaded.
			wDialog.updateSelect(0, pIndex);
			wDialog.updateSelect(1, cIndex);
			wDialog.updateSelect(2, zIndex);
			
		}
	}
	/**
	 * Finds the saved address's position in each column; an early return leaves all three indices
	 * as they were (0 at start).
	 */
	private void countIndex() {
		if (mReceiveInfo == null || mReceiveInfo.getProvince().equals(""))
			return;
		int i = 0;
		//1.getProvince()
		for (String string : convertList(AppConstants.ADDRESS_LIST)) {
			// Matching ignores case; if no entry matches, pIndex keeps its earlier value.
			if (string.equalsIgnoreCase(mReceiveInfo.getProvince())) {
				pIndex = i;
				break;
			}
			i++;
		}
		// The city search runs only within the province found above, e.g. pIndex 2 searches the
		// third province's cities.
		i = 0;
		//2.getCity()
		for (String string : convertList(AppConstants.ADDRESS_LIST
				.get(pIndex).getClist())) {
			if (string.equalsIgnoreCase(mReceiveInfo.getCity())) {
				cIndex = i;
				break;
			}
			i++;
		}
		i = 0;
		//3.getArea()
		for (String string : convertList(AppConstants.ADDRESS_LIST
				.get(pIndex).getClist().get(cIndex).getClist())) {
			if (string.equalsIgnoreCase(mReceiveInfo.getArea())) {
				zIndex = i;
				break;
			}
			i++;
		}

	}
	/**
	 * Keeps list order, so a wheel position equals the index into ADDRESS_LIST at that level.
	 */
	private List<String> convertList(List<AddressData> list) {
		List<String> newList = new ArrayList<String>();
		for (AddressData obj : list) {
			newList.add(obj.getC());
		}
		return newList;
	}

	private WheelViewDialog.WheelSelecteChangeListener mWheelSelecteChangeListener= new WheelViewDialog.WheelSelecteChangeListener() {

		@Override
		public void change(int position, int which) {
			// which is the column that moved. A new province resets city and area to 0 and reloads
			// both lower columns from that province's first city.
			if (which == 0) {
				pIndex = position;
				cIndex = 0;
				zIndex = 0;
				wDialog.updateData(1,
						convertList(AppConstants.ADDRESS_LIST.get(position)
								.getClist()));

				wDialog.updateData(
						2,
						convertList(AppConstants.ADDRESS_LIST.get(position)
								.getClist().get(0).getClist()));
				wDialog.updateSelect(1, cIndex);
				wDialog.updateSelect(2, zIndex);

			} else if (which == 1) {
				// A new city reloads only the area column and resets it to its first entry.
				cIndex = position;
				zIndex = 0;
				
				wDialog.updateData(
						2,
						convertList(AppConstants.ADDRESS_LIST.get(pIndex)
								.getClist().get(position).getClist()));
				wDialog.updateSelect(2, zIndex);
			} else if (which == 2) {
				zIndex = position;
			}
			// Reads the names again for the new indices. An exception is printed with the indices;
			// names assigned before it keep their new values and later ones keep the old.
			try {
				province = AppConstants.ADDRESS_LIST.get(pIndex).getC();
				city = AppConstants.ADDRESS_LIST.get(pIndex)
						.getClist().get(cIndex).getC();
				area = AppConstants.ADDRESS_LIST.get(pIndex)
						.getClist().get(cIndex).getClist().get(zIndex).getC();
				address1 = province + city + area;
				user_address1.setText(address1);
			} catch (Exception e) {
				System.out.println(pIndex +"==" +cIndex + "===" + zIndex);
				e.printStackTrace();
			}
			
		}
	};

	/**
	 * Created with no looper argument while the activity is built, so messages are handled on the
	 * UI thread where the views may be changed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Repeats the cached-path setup of loadDBData once the worker has filled the cache,
			// then hides the loading dialog.
			if (msg.what == 1 && !mDestroyed) {
				
				countIndex();
				list.add(convertList(AppConstants.ADDRESS_LIST));
				list.add(convertList(AppConstants.ADDRESS_LIST.get(pIndex)
						.getClist()));
				list.add(convertList(AppConstants.ADDRESS_LIST.get(pIndex)
						.getClist().get(cIndex).getClist()));
				wDialog.loadMoreData(list, mWheelSelecteChangeListener, mWheelEndFlingListener);
				
				province = AppConstants.ADDRESS_LIST.get(pIndex).getC();
				city = AppConstants.ADDRESS_LIST.get(pIndex)
						.getClist().get(cIndex).getC();
				area = AppConstants.ADDRESS_LIST.get(pIndex)
						.getClist().get(cIndex).getClist().get(zIndex).getC();
				address1 = province + city + area;
				user_address1.setText(address1);
				wDialog.updateSelect(0, pIndex);
				wDialog.updateSelect(1, cIndex);
				wDialog.updateSelect(2, zIndex);
				hideLoadingProgressDialog();
			}
		}
	};

	/** 从数据库读取省、市、区数据并缓存 */
	class QueryCityDataThread implements Runnable {
		@Override
		public void run() {
			List<AddressData> addressList = new ArrayList<AddressData>();
			List<String> provinces = manager.getProvinces();
			provinces.add("中国香港");
			provinces.add("中国澳门");
			provinces.add("中国台湾");
			provinces.add("马来西亚");
			provinces.add("新加坡"); 
			for (String province : provinces) {
				AddressData pdata = new AddressData();
				pdata.setC(province);
				List<String> cities = manager.getCities(province);
				List<AddressData> cdataList = new ArrayList<AddressData>();
				for (String city : cities) {
					AddressData cdata = new AddressData();
					cdata.setC(city);
					List<String> zones = manager.getZones(city);
					List<AddressData> ztdataList = new ArrayList<AddressData>();
					for (String zone : zones) {
						AddressData zdata = new AddressData();
						zdata.setC(zone);
						ztdataList.add(zdata);
					}
					// An area list that would be empty gets a single " " entry, so column 2 is
					// never empty and get(zIndex) at 0 succeeds.
					if (ztdataList.size() == 0) {
						AddressData temp = new AddressData();
						temp.setC(" ");
						ztdataList.add(temp);
					}
					cdata.setClist(ztdataList);
					cdataList.add(cdata);
				}
				// A province with no cities gets one " " city that holds one " " area, for the
				// same reason.
				if (cdataList.size() == 0) {
					AddressData cdata = new AddressData();
					AddressData temp = new AddressData();
					temp.setC(" ");
					List<AddressData> zdata = new ArrayList<AddressData>();
					zdata.add(temp);
					cdata.setC(" ");
					cdata.setClist(zdata);
					cdataList.add(cdata);
				}
				pdata.setClist(cdataList);
				addressList.add(pdata);
			}
			// Checks the size again under the lock, so if another run filled the cache meanwhile,
			// the entries aren't added twice.
			synchronized (AppConstants.ADDRESS_LIST) {
				if (AppConstants.ADDRESS_LIST.size() <= 0) {
					AppConstants.ADDRESS_LIST.addAll(addressList);
				}
			}
			// Sent even when this run's data was discarded, since the cache is filled either way.
			mHandler.obtainMessage(1).sendToTarget();
		}
	}


	@Override
	public void onClick(View arg0) {
		// Only the region label is handled; any other view id does nothing.
		switch (arg0.getId()) {
		// 点击地址选择器
		case R.id.user_address1:
			wDialog.show();
			break;
		default:
			break;
		}
	}

	/** 保存收货信息 */
	private void saveAddressInfo() {
		String usernamestr = user_name.getText().toString();
		String usertelstr = user_tel.getText().toString();
		user_youbian.getText().toString();
		String useraddress2str = user_address2.getText().toString();
		
		if (StringUtils.isEmpty(usernamestr)) {
			ToastUtils.showShort("收货人姓名不能为空");
			return;
		}
		if (StringUtils.isEmpty(usertelstr)) {
			ToastUtils.showShort("手机号码不能为空");
			return;
		}else {
			// A null result means the number passed; any other result is the message to show.
			String phoneStr = Country.checkAllCorrect(usertelstr);
			if (phoneStr != null) {
				ToastUtils.showShort(phoneStr);
				return;
			}
		}
		if (StringUtils.isEmpty(useraddress2str)) {
			ToastUtils.showShort("详细地址不能为空");
			return;
		}
		if (mReceiveInfo == null) {
			ToastUtils.showShort("非法操作");
			return;
		}
		showLoadingProgressDialog();
		// The reply arrives in onSuccess or onError, which close the loading dialog.
		addRequest(800015, 
				createAdressParams());
	}

	/** 创建修改我的地址请求参数 */
	private HashMap<String, Object> createAdressParams() {
		Map<String, Object> params = null;
		Map<String, Object> postData = null;
		HashMap<String, Object> objectMap = null;
		String usernamestr = user_name.getText().toString();
		String usertelstr = user_tel.getText().toString();
		String useryoubianstr = user_youbian.getText().toString();
		String useraddress2str = user_address2.getText().toString();
		
		params = new HashMap<String, Object>();
		params.put("userId", LoginConstants.getUserCustomerId());
		params.put("userInfoId", LoginConstants.getUserInfoId());
		params.put("userName", LoginConstants.getUserName());
		params.put("nickName", LoginConstants.getUserNickName());
		objectMap = new HashMap<String, Object>();
		objectMap.put("addressId", mReceiveInfo.getAddressId());
		objectMap.put("name", usernamestr);
		objectMap.put("phone", usertelstr);
		// Uses the wheel-derived fields; if the wheel was never loaded these are still null.
		objectMap.put("province", province);
		objectMap.put("city", city);
		objectMap.put("area", area);
		objectMap.put("postal", useryoubianstr);
		objectMap.put("fullInformation", useraddress2str);
		params.put("receiveInfo", objectMap);
		
		postData = new HashMap<String, Object>();
		postData.put("object", params);
		return (HashMap)postData;
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		// The flag is set and pending messages are cleared before super.onDestroy, so the handler
		// can't update a destroyed screen.
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		closeLoadingProgressDialog();
		// Tells the calling screen the address was saved.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		closeLoadingProgressDialog();

		// Every error except code 4001 shows its errorMsg; 4001 only closes the dialog.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
	}

	@Override
	public void initTitle() {
		setTitleBarTitle("收货信息");
		setTitleBarLeftTextAndListener("取消", false, 
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		setTitleBarRightTextAndListener("保存", false, 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						saveAddressInfo();
					}
				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.handou_address_info);
		user_name = (EditText) this.findViewById(R.id.user_name);
		user_tel = (EditText) this.findViewById(R.id.user_tel);
		user_youbian = (EditText) this.findViewById(R.id.user_youbian);
		user_address1 = (TextView) this.findViewById(R.id.user_address1);
		user_address2 = (EditText)this.findViewById(R.id.user_address2);
		
		user_address1.setOnClickListener(this);
		// The 3 sets up the province, city and area columns.
		wDialog = new WheelViewDialog(AddressInfoActivity.this, 3);
		
		// Without the extra, the fields stay empty and mReceiveInfo stays null.
		mRspUserLogin = (RspUserLogin) getIntent().getSerializableExtra("data");
		if (mRspUserLogin != null) {
			mReceiveInfo = mRspUserLogin.getReceiveInfo();
			user_name.setText(mReceiveInfo.getName());
			// Places the cursor after the pre-filled name.
			if (!CommonMethod.StringIsNullOrEmpty(mReceiveInfo.getName()))
				user_name.setSelection(mReceiveInfo.getName().length());
			user_tel.setText(mReceiveInfo.getPhone());
			user_youbian.setText(mReceiveInfo.getPostal());
			String receiveProvince = mReceiveInfo.getProvince();
			String receiveCity = mReceiveInfo.getCity();
			String receiveArea = mReceiveInfo.getArea();
			// The placeholder appears only when the joined province, city and area string is
			// empty.
			if ("".equals(receiveProvince+receiveCity
					+receiveArea) ) {
				user_address1.setText("省、市、区");
			}else {
				user_address1.setText(receiveProvince
						+receiveCity
						+receiveArea);
				
			}
			user_address2.setText(mReceiveInfo.getFullInformation());
		}
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

}
