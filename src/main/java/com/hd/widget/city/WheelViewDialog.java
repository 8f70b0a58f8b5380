/*
 * Bottom-anchored dialog showing count side-by-side wheel columns. Each column has its own text
 * adapter and a WheelBin tag that holds the column's list and last selected position. When a
 * column's selection changes, the listener receives (position, column index) and the highlighted
 * row moves; when a fling ends, a separate listener gets the settled position. Callers fill
 * columns with loadData, loadMoreData or updateData, and can move a wheel in code with
 * updateSelect.
 */
package com.hd.widget.city;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.raltetia.kidol.R;

import com.hd.utils.ScreenUtil;
import com.hd.utils.WidgetController;
import com.hd.widget.city.WheelBin.TextInfo;

import java.util.ArrayList;
import java.util.List;

public class WheelViewDialog extends Dialog {
	
	/**
	 * Number of wheel columns; fixed at construction and used as the size of mWheelViews.
	 */
	private int count = 1;
	private WheelView[] mWheelViews;
	private WheelSelecteChangeListener mWheelSelecteChangeListener;
	public WheelEndFlingListener mWheelEndFlingListener;
	/**
	 * Set by updateSelect and cleared by the next onItemSelected; it makes that one selection skip
	 * the change listener.
	 */
	private boolean updateSelect = false;
	
	public WheelViewDialog(Context context,int count) {
		super(context,R.style.wheel_dialog);
		this.count = count;
		init(context,false);
	}
	
	public WheelViewDialog(Context context,int count,boolean isNeedTitle) {
		super(context,R.style.wheel_dialog);
		this.count = count;
		init(context,isNeedTitle);
	}
	
	public WheelViewDialog (Context context) {
		this(context,1);
	}
	
	private void init(Context context,boolean isNeedTitle){
		setContentView(R.layout.handou_wheelview_layout);
		int [] screen = ScreenUtil.getWinSize(context);
		setCanceledOnTouchOutside(true);
		mWheelViews = new WheelView[count];
		LinearLayout contentView = (LinearLayout) findViewById(R.id.layout);
		// The panel height is scaled from a 738 design value to the screen height, and the width
		// is the full screen width.
		int h = WidgetController.convertHeight(738f, screen[1]);
		contentView.setLayoutParams(new FrameLayout.LayoutParams(screen[0],h));
		
		View titleView = findViewById(R.id.title_layout);
		if (isNeedTitle) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		LinearLayout wheelViewLayout = (LinearLayout) findViewById(R.id.wheel_layout);
		// Weight 1 on every wheel splits the row width evenly, e.g. three columns each take a
		// third.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1f);
		params.gravity=Gravity.CENTER_VERTICAL;
		
		for (int i = 0; i < count; i++) {
			WheelView w = new WheelView(context);	
			mWheelViews[i] = w;
			WheelViewTextAdapter wAdapter = new WheelViewTextAdapter(context);
			// Each listener holds its column index, so callbacks can report which wheel moved.
			w.setOnItemSelectedListener(new WOnItemSelectedListener(i));
			w.setOnEndFlingListener(new WOnEndFlingListener(i));
			w.setAdapter(wAdapter);
			wheelViewLayout.addView(w,params);
		}
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * Fills only column 0; a null list leaves it untouched.
	 */
	public void loadData(List<String> list){
		if(list!=null){
			loadDataToAdapter(0,list);
		}
	}
	
	public void loadData(List<String> list,WheelSelecteChangeListener wheelSelecteChangeListener){
		loadData(list);
		mWheelSelecteChangeListener = wheelSelecteChangeListener;
	}
	
	public void loadData(List<String> list,WheelSelecteChangeListener wheelSelecteChangeListener,android.view.View.OnClickListener sure){
		loadData(list);
		mWheelSelecteChangeListener = wheelSelecteChangeListener;
		// Also hooks up the confirm button in the layout.
		this.findViewById(R.id.sure).setOnClickListener(sure);
	}
	
	public void loadMoreData(List<List<String>> list , WheelSelecteChangeListener wheelSelecteChangeListener,WheelEndFlingListener wheelEndFlingListener){
		// Works only when there is exactly one list per column; otherwise nothing is loaded and
		// the listeners are not set.
		if(list!=null && list.size() == count){
			mWheelSelecteChangeListener = wheelSelecteChangeListener;
			mWheelEndFlingListener = wheelEndFlingListener;
			for (int i = 0 ; i < count ;i ++) {
				loadDataToAdapter(i,list.get(i));
			}
		}
	}
	
	/**
	 * Replaces a single column, e.g. reloading the city wheel after the province wheel changes.
	 */
	public void updateData(int position,List<String> list){
		loadDataToAdapter(position,list);
	}
	
	private void loadDataToAdapter(int position,List<String> list){
		WheelViewTextAdapter wa = (WheelViewTextAdapter) mWheelViews[position].getAdapter();
		// The same list instance goes to both the adapter and the WheelBin, so flipping selected
		// flags through the tag changes what the adapter draws.
		List<TextInfo> l = converList(list);
		wa.updateList(l);
		WheelBin wb = (WheelBin) mWheelViews[position].getTag();
		if (wb !=null) {
		} else {
			wb = new WheelBin();
		}
		wb.settList(l);
		// The highlight resets to item 0, which converList already marked as selected.
		wb.setLastPosition(0);
		mWheelViews[position].setTag(wb);
	}
	
	public void updateSelect(int position,int selection){
		WheelBin wb = (WheelBin) mWheelViews[position].getTag();
		if (wb ==null) {
			wb = new WheelBin();
		}
		// suppresses the change callback for this programmatic selection
		updateSelect = true;
		mWheelViews[position].setSelection(selection);
	}
	
	private List<TextInfo> converList(List<String> list){
		List<TextInfo> l = new ArrayList<WheelBin.TextInfo>();
		int i = 0;
		for(String s:list){
			// Only the first item starts selected, matching lastPosition 0.
			if(i==0){
				l.add(new TextInfo(s, true));
			}else{
				l.add(new TextInfo(s, false));
			}
			i++;
		}
		return l;
	}
	
	class WOnItemSelectedListener implements TosAdapterView.OnItemSelectedListener {
		
		private int index;

		public WOnItemSelectedListener(int index){
			this.index = index;
		}
		
		@Override
		public void onItemSelected(TosAdapterView<?> parent,
				View view, int position, long id) {
			// The listener is called before the flag is reset, so only the one selection after
			// updateSelect is silent.
			if(mWheelSelecteChangeListener!=null && !updateSelect){
				mWheelSelecteChangeListener.change(position,index);
			}
			updateSelect = false;
			WheelBin wb = (WheelBin) mWheelViews[index].getTag();
			// Moves the highlight. For example, with lastPosition 0 and position 3, item 0 is
			// cleared, item 3 is set, lastPosition becomes 3 and the wheel redraws. This relies on
			// the tag stored by loadDataToAdapter.
			if (wb.getLastPosition() != position) {
				List<TextInfo> l = wb.gettList();
				l.get(wb.getLastPosition()).setSelected(false);
				l.get(position).setSelected(true);
				wb.setLastPosition(position);
				((WheelViewTextAdapter) mWheelViews[index].getAdapter()).notifyDataSetChanged();
				mWheelViews[index].setTag(wb);
			}
		}
		
		public void updateState(int position,int index,TosAdapterView<?> parent){
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}
	}
	
	public interface WheelSelecteChangeListener {
		
		public void change(int position,int index);
	}
	
	public interface WheelEndFlingListener {
		
		public void EndFling(int position,int index);
	}
	
	class WOnEndFlingListener implements TosGallery.OnEndFlingListener{

		private int index;
		
		public WOnEndFlingListener(int index){
			this.index = index;
		}
		
		@Override
		public void onEndFling(TosGallery v) {
			// Reports the item the wheel settled on after the fling, with the column index.
			int position = v.getSelectedItemPosition();
			if(mWheelEndFlingListener!=null){
				mWheelEndFlingListener.EndFling(position,index);
			}
		}
	}

}
