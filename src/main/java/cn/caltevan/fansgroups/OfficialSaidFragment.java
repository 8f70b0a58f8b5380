/*
 * Lists official posts for the category passed in the fragment arguments, using the base list
 * fragment with request 204002 and PostAdpater rows. init reads the category, and getParam builds
 * the request fields from it.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;

import code.common.method.CommonIndentify;

import com.hd.adapter.PostAdpater;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.ui.fragment.NewProtocolBaseListViewFragment;

import java.util.HashMap;

import milayihe.framework.core.MResponse;

/**官方发言
 * 
 */
public class OfficialSaidFragment extends NewProtocolBaseListViewFragment<RspCommonPostList> {
	private RspSubscribeCategory data;
	private int currentscrollposition;
	@Override
	public int getIndentify() {
		return 204002;
	}

	@Override
	public RspCommonPostList createT() {
		return null;
	}

	@Override
	public MyBaseAdapter<RspCommonPostList> createAdapter() {
		return new PostAdpater(getDataList(), getActivity());
	}

	@Override
	public void init() {
		setDefauleRequest(false);
		// A missing category entry leaves data null, which getParam checks.
		data = (RspSubscribeCategory) getArguments().getSerializable(CommonIndentify.ViewDataIndentify);
	}

	@Override
	public void scrollStateIdle() {
		
	}

	@Override
	public void scrollStateTouchScroll() {
		
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void onScoll(int position) {
		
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
		super.getReceiveBroadCast(context, intent);
	}
	
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		
	}

	@Override
	public boolean isNeedTimeView() {
		return true;
	}

	@Override
	public HashMap<String, Object> getParam() {
		// With no category, no parameters are built and null is returned; otherwise the category
		// id and the column type id are sent.
		if(data==null)return null;
		// The double-brace initializer creates an anonymous HashMap subclass that reads data as it
		// is built, so a map already returned does not follow later changes to the field.
		return new HashMap<String, Object>(){{
			put("categoryId",data.getCategoryId());     //成员所属分类Id
			put("columnTypeId", data.getColumnTypeId());          //The type of the column
		}};
	}
}
