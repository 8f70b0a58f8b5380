/*
 * Inflates its layout into itself and wires btn_face, btn_yuyin and the delete button to onClick,
 * which switches between keyboard, emoji panel and voice button. The emoji pages are built on
 * first opening from FaceConversionUtil's table, 21 codes per page in a seven-column grid. A
 * picked emoji replaces the field's selection with its image-span text. Touching the text field
 * closes the panel so typing goes back to the keyboard.
 */
package com.hd.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.raltetia.kidol.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment input bar (layout custom_facerelativelayout): text field with an emoji panel, and a
 * voice mode that swaps the field for a hold-to-talk button. btn_face opens or closes the emoji
 * pages, btn_yuyin switches between text and voice; the owner handles btn_send.
 */
public class FaceRelativeLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * 21 codes per page, three rows of the seven-column grid.
     */
    private static final int PAGE_SIZE = 21;

    protected EditText et_sendmessage;
    protected View btn_send, btn_face, btn_yuyin, btn_yuyin_send;
    protected RelativeLayout rl_input;
    private View ll_facechoose;
    private ViewPager vp_contains;

    public FaceRelativeLayout(Context context) {
        this(context, null);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below search that layout.
        LayoutInflater.from(context).inflate(R.layout.custom_facerelativelayout, this);
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        btn_send = findViewById(R.id.btn_send);
        btn_face = findViewById(R.id.btn_face);
        btn_yuyin = findViewById(R.id.btn_yuyin);
        btn_yuyin_send = findViewById(R.id.btn_yuyin_send);
        ll_facechoose = findViewById(R.id.ll_facechoose);
        vp_contains = (ViewPager) findViewById(R.id.vp_contains);
        btn_face.setOnClickListener(this);
        btn_yuyin.setOnClickListener(this);
        findViewById(R.id.del_face_btn).setOnClickListener(this);
        et_sendmessage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText handle the touch as usual (focus, cursor,
                // keyboard); only the panel is hidden.
                ll_facechoose.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Recording is driven by the owner from the hold-to-talk button's raw touch events; this class
     * does nothing with them.
     */
    public void setAudioTouchListener(OnTouchListener listener) {
        btn_yuyin_send.setOnTouchListener(listener);
    }

    /**
     * Closes the emoji panel and the soft keyboard.
     */
    public void resetFaceOrKeyBoardModel() {
        ll_facechoose.setVisibility(View.GONE);
        showKeyboard(false);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_face) {
            if (ll_facechoose.getVisibility() == View.VISIBLE) {
                ll_facechoose.setVisibility(View.GONE);
                // Closing the panel returns to typing, so the keyboard is raised again.
                showKeyboard(true);
            } else {
                // Opening the panel leaves voice mode, so the field is visible again, and hides
                // the keyboard the panel replaces.
                setVoiceMode(false);
                showKeyboard(false);
                // Pages are built once, on first opening, and the adapter is reused afterwards.
                if (vp_contains.getAdapter() == null) {
                    vp_contains.setAdapter(new GuidePagerAdapter(createFacePages()));
                }
                ll_facechoose.setVisibility(View.VISIBLE);
            }
        } else if (v == btn_yuyin) {
            // Toggles: voice mode turns on exactly when the talk button was hidden before the
            // click.
            boolean voice = btn_yuyin_send.getVisibility() != View.VISIBLE;
            setVoiceMode(voice);
            ll_facechoose.setVisibility(View.GONE);
            // Text mode raises the keyboard on the field; voice mode hides it.
            showKeyboard(!voice);
        } else if (v.getId() == R.id.del_face_btn) {
            deleteBack();
        }
    }

    /** Voice mode shows the hold-to-talk button in place of the text field. */
    protected void setVoiceMode(boolean voice) {
        btn_yuyin.setSelected(voice);
        btn_yuyin_send.setVisibility(voice ? View.VISIBLE : View.GONE);
        et_sendmessage.setVisibility(voice ? View.GONE : View.VISIBLE);
    }

    protected void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            et_sendmessage.requestFocus();
            imm.showSoftInput(et_sendmessage, 0);
        } else {
            imm.hideSoftInputFromWindow(et_sendmessage.getWindowToken(), 0);
        }
    }

    /** Deletes the emoji or the character before the cursor. */
    private void deleteBack() {
        Editable text = et_sendmessage.getText();
        int end = et_sendmessage.getSelectionStart();
        // With nothing before the cursor, or no cursor (-1), the text is left as it is.
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        // An emoji is a multi-character code under one ImageSpan. If a span ends at the cursor,
        // deletion starts at the span's start, so "ab[e001]" with the cursor at the end loses all
        // six characters of "[e001]" at once.
        for (ImageSpan span : text.getSpans(start, end, ImageSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                start = Math.min(start, text.getSpanStart(span));
            }
        }
        text.delete(start, end);
    }

    private ArrayList<View> createFacePages() {
        final FaceConversionUtil util = FaceConversionUtil.getInstace();
        util.load(getContext());
        // load returns at once if the table was already read. Its keys keep table order, which
        // sets the order on the pages.
        final List<String> codes = new ArrayList<String>(util.faces.keySet());
        ArrayList<View> pages = new ArrayList<View>();
        // Page count rounds up: 50 codes give pages 0, 1 and 2, holding 21, 21 and 8 codes.
        for (int p = 0; p * PAGE_SIZE < codes.size(); p++) {
            final List<String> page = codes.subList(p * PAGE_SIZE, Math.min(codes.size(), (p + 1) * PAGE_SIZE));
            GridView grid = new GridView(getContext());
            grid.setNumColumns(7);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return page.size();
                }

                @Override
                public Object getItem(int position) {
                    return page.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView iv = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                    // Cell height is 1.5 times the field's line height, so the panel's emoji scale
                    // with the field's text size.
                    int size = (int) (et_sendmessage.getLineHeight() * 1.5f);
                    iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                    iv.setImageResource(util.faces.get(page.get(position)));
                    return iv;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selection values are -1 when there is no cursor, so they are clamped to 0.
                    // They are also ordered, since a selection can run backwards; with no range,
                    // start equals end and the emoji is simply inserted.
                    int start = Math.max(et_sendmessage.getSelectionStart(), 0);
                    int end = Math.max(et_sendmessage.getSelectionEnd(), 0);
                    // The inserted text is the code carrying an ImageSpan sized to the field's
                    // line height, so the field shows the picture while the code stays in the
                    // text.
                    et_sendmessage.getText().replace(Math.min(start, end), Math.max(start, end),
                            util.getExpressionString(getContext(), page.get(position), et_sendmessage.getLineHeight()));
                }
            });
            pages.add(grid);
        }
        return pages;
    }
}
