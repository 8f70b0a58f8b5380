/*
 * Shows one of the message fragments, chosen by the item position in the intent, with the title
 * taken from user_center_msg_arrays at that position. setMsgType derives both itemPosition and the
 * notification id msgType from an intent, and the fragment receives msgType under
 * "msg_notificationid". onCreate adds a fragment only when there is no saved state, whereas
 * onNewIntent repeats the setup for the new intent and always replaces the fragment. Media
 * playback is stopped whenever the screen stops. The back control also launches AppStart when this
 * is the only activity on the stack.
 */
package com.hd.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.raltetia.kidol.AppStart;
import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;
import com.hd.common.AppActivityManager;
import com.hd.ui.fragment.FragmentFactory;
import com.hd.utils.MediaUtil;
import com.hd.utils.UserCentureDatas;

public class UserCenterMsgActivity extends BaseTitleActivity implements View.OnClickListener {
    public static final String ITEM_POSITION = "item_position";
    public static final String ISACTIONFROMPUST = "isActionFromPush";

    private String[] userCenterItemArray;
    private int itemPosition;
    /**
     * 10000 is also what setMsgType picks for position 0 with no id; onCreate overwrites this
     * value before it is used.
     */
    private int msgType = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_item_layout);
        userCenterItemArray = getResources().getStringArray(R.array.user_center_msg_arrays);

        setMsgType(getIntent());
        initTitlteBar();
        
        if (savedInstanceState == null) 
        {
            // This runs only on a fresh start; after recreation the manager restores the old
            // fragment along with its arguments.
            Fragment fragment = FragmentFactory.getUserCenterMsgFragmentByIndex(itemPosition);
            Bundle bundle = new Bundle();
            bundle.putInt("msg_notificationid", msgType);
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.user_center_item_content, fragment);
            ft.commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setMsgType(intent);
        initTitlteBar();
       
        Fragment fragment = FragmentFactory.getUserCenterMsgFragmentByIndex(itemPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("msg_notificationid", msgType);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.user_center_item_content, fragment);
        ft.commit();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// This stops any playback still running once the screen stops.
    	MediaUtil.stopPlaying();
    }
    
    /**
     * 清除从推送通知进入的消息数量
     */
    private void clearMsgCount(){
    	// This reads the launch intent, not an intent delivered through onNewIntent. The id serves
    	// both as the notification to cancel and, as a decimal string such as "10001", as the
    	// preference key whose count is reset to 0.
    	msgType = getIntent().getIntExtra("msg_notificationid", 0);
    	NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	mNotifyMgr.cancel(msgType);
    	UserCentureDatas.save_data_perefence(msgType+"", 0);
    }
    
    /**
     * 设置消息类别
     */
    private void setMsgType(Intent intent){
        itemPosition = intent.getIntExtra(ITEM_POSITION, 0);
        msgType = intent.getIntExtra("msg_notificationid", 0);
        // A missing or zero id falls back by position: 0 gives 10000, 1 gives 10001, 2 gives
        // 10002, and any other position keeps 0.
        if(msgType == 0){
        	if(itemPosition == 0){
        		msgType = 10000;
        	}else if (itemPosition == 1){
            	msgType = 10001;
            }else if (itemPosition == 2){
            	msgType = 10002;
            }
        }
        
    }
    
    
    private void initTitlteBar()
    {
        // itemPosition must lie within the string array; a position past its end throws
        // ArrayIndexOutOfBoundsException here.
        setTitleBarTitle(userCenterItemArray[itemPosition]);
        setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg, this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.leftTitleLayout:{
            	// Last activity on the stack: go back to the start screen instead of closing the app
            	if (AppActivityManager.getAppManager().getActivityStack().size() == 1) {
    				Intent _intent = new Intent(this,
    						AppStart.class);
    				startActivity(_intent);
    			}
                // The screen finishes in both cases, after AppStart has been started when it is
                // needed.
                finish();
                break;
            }
            default:
                break;
        }
    }
}
