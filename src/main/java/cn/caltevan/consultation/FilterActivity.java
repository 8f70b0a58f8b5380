/*
 * Lets the user choose consultation filters in three grids: translation state, joined categories
 * and other categories. All selections live in the single datas object. It is seeded from a
 * per-user cache or from default entries and shown at once, then merged with the server's category
 * lists when request 219001 succeeds. Position 0 of each list is a select-all entry, and each
 * click updates check flags and refreshes the matching adapter. Confirming saves datas to the
 * cache as JSON and hands it to FilterLaterActivity.
 */
package cn.caltevan.consultation;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestEmptyActivity;
import code.common.method.CommonIndentify;
import code.volley.lay.ServerAdress;

import com.alibaba.fastjson.JSON;
import com.hd.net.response.RspConsulationFilter;
import com.hd.utils.LoginConstants;
import com.hd.widget.ReMesureGridView;

import java.util.HashMap;
import java.util.Map;

import milayihe.datacache.DataCache;
import milayihe.framework.core.MResponse;

public class FilterActivity extends BaseRequestEmptyActivity implements View.OnClickListener {
	private TextView btn_sure;
	private ReMesureGridView translateGridview, othersGridview, hasJoinGridview;

	private RspConsulationFilter datas = new RspConsulationFilter();
	private CategorysFilterAdapter translateAda, otherAda, myAda;
	/**
	 * Built from the class name and user id so each user keeps separate saved selections. It is
	 * evaluated once when the activity is constructed.
	 */
	private final String cacheKey = this.getClass().getName()+ LoginConstants.getUserCustomerId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private HashMap<String, Object> createFilterParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		Map<String, Object> p=new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// Saving before leaving means the next visit starts from these selections instead of
			// the defaults.
			DataCache.getCacheManager().put(cacheKey,JSON.toJSONString(datas));
			Intent it = new Intent(this, FilterLaterActivity.class);
			it.putExtra(CommonIndentify.ViewDataIndentify,
					datas);
			startActivity(it);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// The translate adapter is not refreshed because checkAllDatas keeps the current translate
		// items unchanged.
		RspConsulationFilter tempdatas = (RspConsulationFilter) getVolleyReponseData();
		if (tempdatas != null) {
			checkAllDatas(tempdatas);
			myAda.changeData(datas.getMyCategorys());
			otherAda.changeData(datas.getOtherCategorys());
		}
	}

	/**
	 * Merges fresh server lists with current choices: prepends the current select-all entries,
	 * keeps the current translate items, and copies check flags (from index 1 onward) onto items
	 * with matching ids. Example: current [all, A checked, B] and server [A, C] give [all, A
	 * checked, C], so B is dropped. It requires index 0 to exist in both current lists, which
	 * initData guarantees.
	 */
	private void checkAllDatas(RspConsulationFilter d) {
		d.getMyCategorys().add(0, datas.getMyCategorys().get(0));
		d.getOtherCategorys().add(0, datas.getOtherCategorys().get(0));
		d.setTranslateItem(datas.getTranslateItem());

		for (int i = 1; i < datas.getMyCategorys().size(); i++) {
			for (CategorysBean c1 : d.getMyCategorys()) {
				if (datas.getMyCategorys().get(i).getCategory_id()
						.equals(c1.getCategory_id())) {
					c1.setCheck(datas.getMyCategorys().get(i).isCheck());
					break;
				}
			}
		}

		for (int i = 1; i < datas.getOtherCategorys().size(); i++) {
			for (CategorysBean c1 : d.getOtherCategorys()) {
				if (datas.getOtherCategorys().get(i).getCategory_id()
						.equals(c1.getCategory_id())) {
					c1.setCheck(datas.getOtherCategorys().get(i).isCheck());
					break;
				}
			}
		}
		datas = d;
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.fitler_activity);
		translateGridview = (ReMesureGridView) findViewById(R.id.translateGridview);
		hasJoinGridview = (ReMesureGridView) findViewById(R.id.hasJoinGridview);
		othersGridview = (ReMesureGridView) findViewById(R.id.othersGridview);
		translateGridview.setSelector(new ColorDrawable(0));
		hasJoinGridview.setSelector(new ColorDrawable(0));
		othersGridview.setSelector(new ColorDrawable(0));
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		addRequest(219001, createFilterParams(),
				ServerAdress.getFilterAdress());
		// Adapters start on the initial lists and are repointed with changeData once the cached or
		// default data is in place below.
		myAda = new CategorysFilterAdapter(datas.getMyCategorys(), false, this);
		otherAda = new CategorysFilterAdapter(datas.getOtherCategorys(), false,
				this);
		translateAda = new CategorysFilterAdapter(datas.getTranslateItem(),
				true, this);
		hasJoinGridview.setOnItemClickListener(hasJoinItemClick);
		othersGridview.setOnItemClickListener(otherItemClick);
		translateGridview.setOnItemClickListener(transItemClick);

		translateGridview.setAdapter(translateAda);
		hasJoinGridview.setAdapter(myAda);
		othersGridview.setAdapter(otherAda);

		// If nothing is cached, defaults are seeded: three translate entries and one select-all
		// entry in each category list, all with empty ids and checked.
		RspConsulationFilter d = JSON.parseObject(DataCache
				.getCacheManager().getAsString(cacheKey),RspConsulationFilter.class);
		if (d != null) {
			datas = d;
		} else {
			CategorysBean ca = new CategorysBean("", "全部", true), ca1 = new CategorysBean(
					"", "全部", true), ca2 = new CategorysBean("", "全部", true);
			datas.getTranslateItem().add(ca);
			datas.getTranslateItem()
					.add(new CategorysBean("", "未翻译", true));
			datas.getTranslateItem().add(new CategorysBean("", "已翻译", true));
			datas.getMyCategorys().add(ca1);
			datas.getOtherCategorys().add(ca2);
		}
		translateAda.changeData(datas.getTranslateItem());
		myAda.changeData(datas.getMyCategorys());
		otherAda.changeData(datas.getOtherCategorys());
	}

	private AdapterView.OnItemClickListener transItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Position 0 sets every entry to the opposite of select-all's state. Any other
			// position clears select-all and toggles itself, and turning one on clears the other
			// entries, so only one stays on. Example: [on, on, on], tap 1 gives [off, off, on];
			// tap 1 again gives [off, on, off].
			boolean check = datas.getTranslateItem().get(arg2).isCheck();
			if (arg2 == 0) {
				for (int i = 0; i < datas.getTranslateItem().size(); i++) {
					datas.getTranslateItem().get(i).setCheck(!check);
				}
			} else {
				datas.getTranslateItem().get(0).setCheck(false);
				datas.getTranslateItem()
						.get(arg2)
						.setCheck(
								!datas.getTranslateItem().get(arg2).isCheck());
				if (!check) {
					for (int i = 1; i < datas.getTranslateItem().size(); i++) {
						if (i != arg2) {
							datas.getTranslateItem().get(i).setCheck(false);
						}
					}
				}
			}
			translateAda.changeData(datas.getTranslateItem());
		}
	};

	private AdapterView.OnItemClickListener hasJoinItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Unlike the translate grid this allows many choices, and select-all is never turned
			// back on automatically, even when every item is checked.
			boolean check = datas.getMyCategorys().get(arg2).isCheck();
			if (arg2 == 0) {
				for (int i = 0; i < datas.getMyCategorys().size(); i++) {
					datas.getMyCategorys().get(i).setCheck(!check);
				}
			} else {
				datas.getMyCategorys().get(0).setCheck(false);
				datas.getMyCategorys().get(arg2)
						.setCheck(!datas.getMyCategorys().get(arg2).isCheck());
			}
			myAda.changeData(datas.getMyCategorys());
		}
	};

	private AdapterView.OnItemClickListener otherItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			boolean check = datas.getOtherCategorys().get(arg2).isCheck();

			if (arg2 == 0) {
				for (int i = 0; i < datas.getOtherCategorys().size(); i++) {
					datas.getOtherCategorys().get(i).setCheck(!check);
				}
			} else {
				datas.getOtherCategorys().get(0).setCheck(false);
				datas.getOtherCategorys()
						.get(arg2)
						.setCheck(
								!datas.getOtherCategorys().get(arg2).isCheck());
			}
			otherAda.changeData(datas.getOtherCategorys());
		}
	};
}
