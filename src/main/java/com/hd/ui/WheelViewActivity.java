/*
 * Hosts a row of count wheel pickers, one by default, sized from the screen height. Callers push
 * one string list per wheel through loadMoreData, or a list for a single wheel through updateData.
 * Each list becomes TextInfo items kept in a WheelBin, which is stored as the wheel's tag together
 * with its last selected position. When a wheel's selection changes, its listener moves the
 * selected mark, refreshes the adapter and reports the wheel index and position to the registered
 * WheelSelecteChangeListener.
 */
package com.hd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.raltetia.kidol.R;

import com.hd.bean.AddressData;
import com.hd.utils.ScreenUtil;
import com.hd.utils.WidgetController;
import com.hd.widget.city.TosAdapterView;
import com.hd.widget.city.WheelBin;
import com.hd.widget.city.WheelIntentParam;
import com.hd.widget.city.WheelView;
import com.hd.widget.city.WheelViewTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Number of wheels. loadMoreData ignores a list whose size differs from it and then keeps the
	 * previous listener.
	 */
	private int count = 1;
	private WheelView[] mWheelViews;
	private WheelIntentParam wi;
	private List<List<String>> list;
	private WheelSelecteChangeListener mWheelSelecteChangeListener;
	private int pIndex = 0;
	private int cIndex = 0;
	private int zIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handou_wheel_view);
		initView();

	}

	private List<String> convertList(List<AddressData> list) {
		List<String> l = new ArrayList<String>();
		for (AddressData a : list) {
			l.add(a.getC());
		}
		return l;
	}

	@Override
	public void onClick(View view) {

	}

	private void initView() {
		int[] screen = null;
		screen = ScreenUtil.getWinSize(this);
		mWheelViews = new WheelView[count];
		LinearLayout contentView = (LinearLayout) findViewById(R.id.layout);
		// Height is scaled from 738 by WidgetController against the screen height. Each wheel gets
		// that height with layout weight 1.
		int h = WidgetController.convertHeight(738, screen[1]);
		contentView.setLayoutParams(new FrameLayout.LayoutParams(screen[0], h));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h, 1);
		for (int i = 0; i < count; i++) {
			WheelView w = new WheelView(this);
			mWheelViews[i] = w;
			WheelViewTextAdapter wAdapter = new WheelViewTextAdapter(this);
			w.setAdapter(wAdapter);
			w.setOnItemSelectedListener(new WOnItemSelectedListener(i));
			contentView.addView(w, params);
		}
	}

	public void loadMoreData(List<List<String>> list,
			WheelSelecteChangeListener wheelSelecteChangeListener) {
		if (list == null || list.size() != count) {
			return;
		}
		mWheelSelecteChangeListener = wheelSelecteChangeListener;
		for (int i = 0; i < count; i++) {
			loadDataToAdapter(i, list.get(i));
		}
	}

	public void updateData(int position, List<String> list) {
		loadDataToAdapter(position, list);
	}

	/**
	 * Replaces a wheel's items, reuses or creates its WheelBin tag and resets the last position to
	 * 0. No TextInfo is marked selected at this point.
	 */
	private void loadDataToAdapter(int position, List<String> list) {
		WheelViewTextAdapter wa = (WheelViewTextAdapter) mWheelViews[position]
				.getAdapter();
		List<WheelBin.TextInfo> l = converList(list);
		wa.updateList(l);
		WheelBin wb = (WheelBin) mWheelViews[position].getTag();
		if (wb == null) {
			wb = new WheelBin();
		}
		wb.settList(l);
		wb.setLastPosition(0);
		mWheelViews[position].setTag(wb);
	}

	/**
	 * Stores the new position in the tagged WheelBin before moving the wheel, because the
	 * selection listener compares incoming positions against it.
	 */
	public void updateSelect(int position, int selection) {
		WheelBin wb = (WheelBin) mWheelViews[position].getTag();
		if (wb == null) {
			wb = new WheelBin();
		}
		wb.setLastPosition(selection);
		mWheelViews[position].setSelection(selection);
	}

	private List<WheelBin.TextInfo> converList(List<String> list) {
		List<WheelBin.TextInfo> l = new ArrayList<WheelBin.TextInfo>();
		for (String s : list) {
			l.add(new WheelBin.TextInfo(s, false));
		}
		return l;
	}

	class WOnItemSelectedListener implements TosAdapterView.OnItemSelectedListener {
		private int wheelIndex;

		public WOnItemSelectedListener(int wheelIndex) {
			this.wheelIndex = wheelIndex;
		}

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			try {
				WheelBin wb = (WheelBin) mWheelViews[wheelIndex].getTag();
				// Example: last position 2, new position 5. Item 2 is cleared and item 5 is
				// marked, the last position becomes 5, the adapter redraws, and the listener
				// receives (wheelIndex, 5). An unchanged position does nothing. Exceptions are
				// printed and ignored.
				if (wb.getLastPosition() != position) {
					List<WheelBin.TextInfo> l = wb.gettList();
					l.get(wb.getLastPosition()).setSelected(false);
					l.get(position).setSelected(true);
					wb.setLastPosition(position);
					((WheelViewTextAdapter) mWheelViews[wheelIndex].getAdapter())
							.notifyDataSetChanged();
					if (mWheelSelecteChangeListener != null) {
						mWheelSelecteChangeListener.change(wheelIndex, position);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}

		public void updateState(int index, int count, TosAdapterView<?> parent) {

		}

	}

	public interface WheelSelecteChangeListener {
		public void change(int wheelIndex, int selection);
	}

}
