/*
 * A compound button made of an icon and a text inside a RelativeLayout, both configured from XML
 * attributes. The constructor reads every attribute by index and inflates the button layout. It
 * then applies the image, text, placement, text size, colour, padding and icon-to-text
 * arrangement, in that order. Placement works by replacing each child's layout params with new
 * RelativeLayout rules, so setIconOfText runs last and, for values 1 and 2, overrides what
 * setPosition chose. setImageResource, setText and setTextSize ignore -1 ids, null text and
 * non-positive sizes, so unset attributes leave the inflated layout as it is.
 */
package com.hd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

public class ButtonView extends RelativeLayout {
	private String text = null;
	/**
	 * -1 means no icon; setImageResource then leaves the ImageView alone.
	 */
	private int icon = -1;
	private ImageView iconIv = null;
	private TextView textTv = null;

	/**
	 * Position codes read from the icon and text position attributes; 0 or any unknown value keeps
	 * the placement from the inflated layout.
	 */
	private static final int TOP_LEFT = 1;
	private static final int TOP_RIGHT = 2;
	private static final int BOTTOM_LEFT = 3;
	private static final int BOTTOM_RIGHT = 4;
	private static final int LEFT = 5;
	private static final int RIGHT = 6;
	private static final int CENTER = 7;

	private int iconPosition = 0;
	private int textPosition = 0;
	private int textSize, textColor, padding, paddingTop, paddingRight, paddingBottom, paddingLeft;
	/**
	 * 1 puts the text below a horizontally centred icon, 2 puts it to the right of a left-aligned
	 * icon, and 0 keeps the result of setPosition.
	 */
	private int iconOftext = 0;
	/**
	 * Icon size in pixels. setIconPosition uses these as width and height, so the 0 defaults give
	 * a zero-sized icon once any icon position rule is applied.
	 */
	private int iconHeight =0, iconWidth = 0;

	public ButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 按 R.styleable.ButtonView 中的属性下标读取
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonView);
		// The indices follow the attribute order of the styleable array; reordering the attributes
		// in XML means changing these numbers.
		text = typeArray.getString(0);
		icon = typeArray.getResourceId(1, -1);
		textPosition = typeArray.getInt(7, 0);
		iconPosition = typeArray.getInt(6, 0);
		iconHeight = typeArray.getDimensionPixelSize(4, 0);
		iconWidth = typeArray.getDimensionPixelSize(5, 0);
		textSize = typeArray.getDimensionPixelSize(2, 0);
		textColor = typeArray.getColor(3, 0);
		// Colour is applied only when the attribute is present, because 0 is also a real colour
		// value (transparent).
		boolean hasTextColor = typeArray.hasValue(3);
		padding = typeArray.getDimensionPixelSize(9, 0);
		paddingTop = typeArray.getDimensionPixelSize(10, 0);
		paddingRight = typeArray.getDimensionPixelSize(11, 0);
		paddingBottom = typeArray.getDimensionPixelSize(12, 0);
		paddingLeft = typeArray.getDimensionPixelSize(13, 0);
		iconOftext = typeArray.getInt(8, 0);
		// Recycled only after every value has been copied into fields.
		typeArray.recycle();

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.component_button, this);
		iconIv = (ImageView) findViewById(R.id.cc_iv_icon);
		textTv = (TextView) findViewById(R.id.cc_tv_desc);

		setImageResource(icon);
		setText(text);
		setPosition(iconPosition, textPosition);
		setTextSize(textSize);
		if (hasTextColor) {
			setTextColor(textColor);
		}
		setPadding();
		// Runs last so that its arrangement replaces the params set by setPosition.
		setIconOfText(iconOftext);
	}

	private void setIconOfText(int position) {
		if (position > 0) {
			if (position == 1) {
				setIconPosition(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_TOP);
				LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// BELOW and RIGHT_OF anchor the text to the icon's id from the inflated layout;
				// the -1 passed on the next line is RelativeLayout.TRUE, the same as the
				// one-argument addRule.
				textParams.addRule(RelativeLayout.BELOW, iconIv.getId());
				textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				textTv.setLayoutParams(textParams);
			} else if (position == 2) {
				setIconPosition(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL);
				LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textParams.addRule(RelativeLayout.RIGHT_OF, iconIv.getId());
				textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				textTv.setLayoutParams(textParams);
			}
		}
	}

	/**
	 * Each side that is zero or negative falls back to the general padding. For example, padding 8
	 * with paddingTop 4 gives 4 on top and 8 on the other three sides.
	 */
	private void setPadding() {
		if (paddingTop <= 0) {
			paddingTop = padding;
		}
		if (paddingRight <= 0) {
			paddingRight = padding;
		}
		if (paddingBottom <= 0) {
			paddingBottom = padding;
		}
		if (paddingLeft <= 0) {
			paddingLeft = padding;
		}
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	private void setPosition(int iconPosition, int textPosition) {
		if (iconPosition == TOP_LEFT) {
			setIconPosition(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (iconPosition == TOP_RIGHT) {
			setIconPosition(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
		} else if (iconPosition == BOTTOM_LEFT) {
			setIconPosition(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (iconPosition == BOTTOM_RIGHT) {
			setIconPosition(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
		} else if (iconPosition == LEFT) {
			setIconPosition(RelativeLayout.ALIGN_LEFT);
		} else if (iconPosition == RIGHT) {
			setIconPosition(RelativeLayout.ALIGN_RIGHT);
		} else if (iconPosition == CENTER) {
			setIconPosition(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL);
		}

		if (textPosition == TOP_LEFT) {
			setTextPosition(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (textPosition == TOP_RIGHT) {
			setTextPosition(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
		} else if (textPosition == BOTTOM_LEFT) {
			setTextPosition(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (textPosition == BOTTOM_RIGHT) {
			setTextPosition(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
		} else if (textPosition == LEFT) {
			setTextPosition(RelativeLayout.ALIGN_LEFT);
		} else if (textPosition == RIGHT) {
			setTextPosition(RelativeLayout.ALIGN_RIGHT);
		} else if (textPosition == CENTER) {
			setTextPosition(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL);
		}
	}

	private void setIconPosition(int... rule) {
		// Each call builds fresh params, so rules from an earlier call are dropped rather than
		// combined.
		LayoutParams lp = new LayoutParams(iconWidth, iconHeight);
		lp.alignWithParent = true;
		for (int i = 0; i < rule.length; i++) {
			lp.addRule(rule[i]);
		}
		iconIv.setLayoutParams(lp);
	}

	private void setTextPosition(int... rule) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.alignWithParent = true;
		for (int i = 0; i < rule.length; i++) {
			lp.addRule(rule[i]);
		}
		textTv.setLayoutParams(lp);
	}

	public void setImageResource(int resId) {
		if (resId != -1) {
			iconIv.setImageResource(resId);
		}
	}

	public void setText(String text) {
		if (text != null) {
			textTv.setText(text);
		}
	}
	/**
	 * Returns the inner TextView itself, not its text, so callers can style it directly.
	 */
	public TextView getText(){
		return textTv;
	}

	public void setTextSize(int size) {
		if (size > 0) {
			// The size is in raw pixels, matching the getDimensionPixelSize read in the
			// constructor.
			textTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	public void setTextColor(int color) {
		textTv.setTextColor(color);
	}
}
