/*
 * Shows the post list for a single period. The period's Diversity is read from the launching
 * intent's extras before super.onCreate, so any hook the base class calls from onCreate already
 * sees it. init hands the category and period ids to the refresh base class as request parameters.
 * initTitleBar puts the period name in the title bar and the guest line in the header. A broadcast
 * carrying the title-bar-state action slides the contentTitle header in or out, and that header is
 * shared by both animations.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;

import com.hd.adapter.PostAdpater;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspDiversity;
import com.hd.ui.NewProtocalBaseRefreshActivity;

import java.util.HashMap;

import milayihe.HanDouBroadCast;

/**
 * 多样性详情
 *
 */
public class DiversIntoActivity extends NewProtocalBaseRefreshActivity<RspCommonPostList> {
    private RspDiversity.Diversity viewData;
    /**
     * Slides the view down from one full height of itself above into place: Y goes from -1.0 to 0
     * relative to the view.
     */
    private final TranslateAnimation mShowAction = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
    /**
     * The reverse of mShowAction: it slides the view from its own position up by one full height.
     */
    private final TranslateAnimation mHiddenAction = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
    private LinearLayout contentTitle;
    private TextView guests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without extras, viewData stays null, and every later use below falls back to empty
        // strings.
        if (getIntent() != null && getIntent().getExtras() != null) {
            viewData = (RspDiversity.Diversity) getIntent().getExtras()
                    .get(CommonIndentify.ViewDataIndentify);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getIndentify() {
        return 204012;
    }

    @Override
    public void setView() {
        setContentView(R.layout.diverinto_activity);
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
    public boolean isNeedTimeView() {
        return true;
    }

    @Override
    public MyBaseAdapter<RspCommonPostList> createAdapter() {
        return new PostAdpater(getDataList(), this);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void init() {
        contentTitle = (LinearLayout) findViewById(R.id.contentTitle);
        guests = (TextView) findViewById(R.id.guests);
        setDefauleRequest(false);
        // id must be final so the anonymous map initializer below can capture it.
        final String id = viewData != null ? viewData.getCategoryId() : "";
        // The anonymous HashMap subclass fills itself in an instance initializer. Both values fall
        // back to "" when no Diversity was passed, so the request always carries both keys.
        setParam(new HashMap<String, Object>() {

            {
                put("categoryId", id);
                put("periodId", viewData != null ? viewData.getPeriodId() : "");
            }

        });
    }

    @Override
    public void initTitleBar() {
        String title = "";
        if (viewData != null) {
            title = viewData.getPeriod();
            // guests is only written when a Diversity exists; otherwise it keeps whatever text the
            // layout gives it.
            guests.setText("本期嘉宾:" + viewData.getGuests());
        }
        // The title is the empty string when no Diversity was passed.
        setTitleBarTitle(title);
    }

    @Override
    public void scrollStateIdle() {

    }

    @Override
    public void scrollStateTouchScroll() {

    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {
        // The base class gets the broadcast first, so its own handling is kept. Only the
        // title-bar-state action is handled here.
        super.getReceiveBroadCast(context, intent);
        String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
        if (HanDouBroadCast.ActionChangeDiverIntoTitleBarState.equals(indentify)) {
            String data = intent.getStringExtra(HanDouBroadCast.Data);
            // "0" shows the header and "1" hides it. Any other value, or a missing Data extra, is
            // ignored.
            if ("0".equals(data)) {
                // The visibility check stops a repeated "0" from replaying the slide-in on a
                // header that is already visible.
                if (contentTitle.getVisibility() == View.GONE) {
                    mShowAction.setDuration(500);
                    contentTitle.startAnimation(mShowAction);
                    contentTitle.setVisibility(View.VISIBLE);
                }
            } else if ("1".equals(data)) {
                // Likewise, a repeated "1" does nothing once the header is already gone.
                if (contentTitle.getVisibility() == View.VISIBLE) {
                    mHiddenAction.setDuration(500);
                    contentTitle.startAnimation(mHiddenAction);
                    contentTitle.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public RspCommonPostList createT() {
        return null;
    }

}
