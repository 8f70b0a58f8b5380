/*
 * Builds a test screen that inflates a layout, sizes its BarrageView to a square as wide as the
 * screen, and on loadData fills it with nine generated text comments at random positions. The
 * constructor casts its context to Activity, so it needs an Activity context.
 */
package com.hd.widget.nailmap;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.raltetia.kidol.R;

import com.hd.utils.ScreenUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TestBarrageItem extends LinearLayout {

	private BarrageView mBarrageView;

	private int screenWidth;

	public TestBarrageItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.test_barrage, this);
		mBarrageView = (BarrageView) this.findViewById(R.id.barrage_view);
		screenWidth = ScreenUtil.getWinSize((Activity) context)[0];
		mBarrageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));

	}

	public void loadData() {
		mBarrageView.buildShowNailMapView(createBarrageComment());
	}

	/**
	 * 数据
	 * 
	 * @return
	 */
	private List<NailMapEntity> createBarrageComment() {
		List<NailMapEntity> list = null;
		try {
			list = new ArrayList<NailMapEntity>();
			// Runs for i from 1 to 9, giving nine comments.
			for (int i = 1; i < 10; i++) {
				// A random value in [0,1) is formatted to one decimal with US symbols so
				// Float.valueOf can parse it. For example, 0.437 becomes 0.4, so on a 1080 pixel
				// screen both scales are 432; values from 0.95 upward round to 1.
				NumberFormat nn = NumberFormat.getInstance(Locale.US);
				nn.setMaximumFractionDigits(1);
				float f = Float.valueOf(nn.format(Math.random()));
				NailMapEntity n = new NailMapEntity();
				n.setViewType(NailMapEntity.CommentType.TEXT);
				n.setContent("弹幕");
				n.setHeadImgPath("");
				n.setxScale(screenWidth * f);
				n.setyScale(screenWidth * f);
				list.add(n);
			}
		} catch (Exception e) {
			// If any step throws, the method returns null instead of a partly filled list.
			list = null;

		}
		return list;
	}
}
