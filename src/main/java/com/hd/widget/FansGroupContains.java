/*
 * Shows one fan-group list at a time inside this layout, one list per FansGroupViewType.
 * changeView builds a FansGroupView for a type the first time it is asked for and caches it in a
 * map. It then swaps that view in as the only child, filling the layout. Later calls reuse the
 * cached view object instead of building a new one.
 */
package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/*类描述：粉丝团内容选择视图
 *
 */
public class FansGroupContains extends LinearLayout {

	private Context mContext;

	/*
	 * 粉丝团类型 明星 综艺 演员
	 */
	public static enum FansGroupViewType {
		mingxing, zongyi, yanyuan
	};

	public FansGroupContains(Context context) {
		this(context, null);
	}

	public FansGroupContains(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Created on the first changeView call; holds at most one view per enum constant.
	 */
	private Map<FansGroupViewType, View> viewList;

	/*
	 * 改变选择的内容
	 */
	public void changeView(FansGroupViewType type) {
		if (viewList == null) {
			viewList = new HashMap<FansGroupViewType, View>();
		}

		if (!viewList.containsKey(type)) {
			viewList.put(type, CreateNewView(type));
		}

		removeAllViews();
		addView(viewList.get(type), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private View CreateNewView(FansGroupViewType type) {
		FansGroupView view = new FansGroupView(mContext, type);
		return view;
	}

}
