/*
 * Shows one recommended user as a list row and lets the viewer follow or unfollow that person from
 * it. loadData binds an RspFans record to the views and keeps it in the data field, which the
 * follow button later reads and updates. A tap on the button disables it and sends a follow or
 * unfollow request chosen by the record's follow flag. onSuccess or onError turns the button back
 * on, and onSuccess also flips the flag, restyles the button and sends a broadcast. setCheck
 * separately drives a checkbox image and its isSelect flag.
 */
package cn.caltevan.search;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;
import code.common.method.CommonMethod;

import com.hd.net.response.RspFans;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;

public class RecommendFansItem extends BaseRequestReleaLayout implements View.OnClickListener {
    private Context mContext;
    private TextView title;
    private TextView name;
    private TextView prestige;
    private ImageView pic;
    private ImageView select;
    private TextView fans_attention;
    /**
     * Record from the latest loadData call; followUser, both parameter builders and onSuccess read
     * it, so loadData must run before the follow button is tapped.
     */
    private RspFans data;
    private RelativeLayout select_lay;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Row index last given to loadData or setCurrentPosition, read back through
     * getCurrentPosition.
     */
    private int currentPosition = 0;

    private boolean isSelect = false;

    /**
     * The layout is inflated and its views looked up only here; the one- and two-argument
     * constructors chain to this one with null attributes and a zero default style, so every
     * instance gets the same child views.
     */
    public RecommendFansItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.search_recommend_fans_item, this);
        init_view();
    }

    public RecommendFansItem(Context context) {
        this(context, null);
    }

    public RecommendFansItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init_view() {
        title = (TextView)findViewById(R.id.title);
        name = (TextView)findViewById(R.id.name);
        prestige = (TextView)findViewById(R.id.prestige);
        pic = (ImageView)findViewById(R.id.pic);
        select = (ImageView)findViewById(R.id.select);
        select_lay = (RelativeLayout)findViewById(R.id.select_lay);
        fans_attention = (TextView)findViewById(R.id.fans_attention);
        fans_attention.setOnClickListener(this);
    }

    /**
     * Keeps isSelect in step with the checkbox image: true shows cb_on, false shows cb_normal.
     */
    public void setCheck(boolean check){
        isSelect = check;
        select.setImageDrawable(check? getResources().getDrawable(R.drawable.cb_on) : getResources().getDrawable(R.drawable.cb_normal));
    }

    public void loadData(RspFans data, int position){
        currentPosition = position;
        this.data = data;
        // A null or empty title hides the title view, so rows without one leave no gap for it.
        if(CommonMethod.StringIsNullOrEmpty(data.getUserTitle())){
            title.setVisibility(View.GONE);
        }else{
            title.setVisibility(View.VISIBLE);
            title.setText(data.getUserTitle());
        }

        ImageLoader.getInstance().displayImage(data.getHeadPortrait(), pic, ImageHelper.options_icon_circle);

        name.setText(data.getNickName());
        prestige.setVisibility(View.VISIBLE);
        prestige.setText("权威值:" + data.getUserPrestige());

        // With flag 0 the button offers to follow, in red; any other value gets the grey unfollow
        // style, matching what onSuccess sets after each request.
        if(data.getIsFollow() == 0){
            fans_attention.setBackgroundResource(R.drawable.corners_10_translate_stroke_red);
            fans_attention.setTextColor(getResources().getColor(R.color.theme_red));
            fans_attention.setText("+追随");
        }else{
            fans_attention.setBackgroundResource(R.drawable.corners_10_translate_stroke_gray);
            fans_attention.setText("-取消追随");
            fans_attention.setTextColor(getResources().getColor(R.color.gray_text));
        }
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    /**
     * Flag 0 sends request 800054 and flag 1 sends 800055; that identifier is what onSuccess
     * switches on to know which change to apply.
     */
    private void followUser(){
        if(data.getIsFollow() == 0){
            addRequest(800054, createFollowParams());
        } else if(data.getIsFollow() == 1){
            addRequest(800055, createDelFollowParams());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onSuccess(MResponse mResponse) {
        // Clickable is restored before the switch, so the button works again whatever identifier
        // the response carries.
        super.onSuccess(mResponse);
        fans_attention.setClickable(true);
        switch (mResponse.indentify) {
            case 800054:
                // Updating the bound record, not only the button, makes the next tap choose the
                // unfollow request in followUser.
                data.setIsFollow(1);
                fans_attention.setBackgroundResource(R.drawable.corners_10_translate_stroke_gray);
                fans_attention.setText("-取消追随");
                fans_attention.setTextColor(getResources().getColor(R.color.gray_text));
                sendBroadCast(HanDouBroadCast.ActionAddFollow, 0);
                break;
            case 800055:
                data.setIsFollow(0);
                fans_attention.setBackgroundResource(R.drawable.corners_10_translate_stroke_red);
                fans_attention.setText("+追随");
                fans_attention.setTextColor(getResources().getColor(R.color.theme_red));
                sendBroadCast(HanDouBroadCast.ActionDelFollow, 0);
                break;
        }
    }

    @Override
    public void onError(MResponse mResponse) {
        super.onError(mResponse);
        // Without this the button would stay disabled after a failed request, since onClick turned
        // it off.
        fans_attention.setClickable(true);
    }

    /**
     * The body nests both ids under the key "object", e.g. {"object": {"followUserId": row user
     * id, "userId": logged-in customer id}}.
     */
    private HashMap<String, Object> createFollowParams(){
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("followUserId", data.getUserId());
        param.put("userId", LoginConstants.getUserCustomerId());
        Map<String,Object> wrapper = new HashMap<String, Object>();
        wrapper.put("object",param);
        return (HashMap<String, Object>) wrapper;
    }

    private HashMap<String, Object> createDelFollowParams(){
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("followUserId", data.getUserId());
        param.put("userId", LoginConstants.getUserCustomerId());
        // followState -1 is the only difference between the unfollow body and the follow body.
        param.put("followState", -1);
        Map<String,Object> wrapper = new HashMap<String, Object>();
        wrapper.put("object",param);
        return (HashMap<String, Object>) wrapper;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fans_attention:
                // Disabling the button before sending keeps a second tap from sending a duplicate
                // request while one is pending.
                fans_attention.setClickable(false);
                followUser();
                break;
        }
    }

    @Override
    public void getReceiveBroadCast(Context mContext, Intent intent) {

    }
}
