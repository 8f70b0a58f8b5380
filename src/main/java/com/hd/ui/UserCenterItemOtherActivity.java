/*
 * Shows one user-center fragment looked up by a tag string from the intent, with that tag as the
 * title and a back control that finishes the screen. onCreate builds the fragment only on a fresh
 * start, while onNewIntent rebuilds it for every new intent. Both paths pass the user id (only if
 * non-empty) and the ourself flag as fragment arguments. Both also record in isMessageFragment
 * whether the fragment's class is exactly UserXiaoxiFragment; after recreation the flag is taken
 * from the restored fragment instead.
 */
package com.hd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;
import com.hd.ui.fragment.FragmentFactory;
import com.hd.ui.fragment.UserXiaoxiFragment;

import milayihe.utils.StringUtils;

public class UserCenterItemOtherActivity extends BaseTitleActivity implements View.OnClickListener {
    public static final String CENTER_TAG = "TAG";
    public static final String CENTER_TYPE = "center_type";
    public static final String ITEM_POSITION = "item_position";
    public static final String USER_ID = "userId";
    public static final String OURSELF_FLAG = "ourself_flag";

    private String TAG = "tag";
	private boolean isMessageFragment = false;

    public boolean isMessageFragment() {
		return isMessageFragment;
	}

	public void setMessageFragment(boolean isMessageFragment) {
		this.isMessageFragment = isMessageFragment;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_item_layout);
        // The tag read here is used as the title by initTitlteBar and as the FragmentFactory key,
        // so this assignment comes first.
        TAG = getIntent().getExtras().getString(CENTER_TAG);
        
        initTitlteBar();
        
        // On recreation the manager restores the old fragment with its arguments, so only the
        // fresh-start path adds one.
        if (savedInstanceState == null) 
        {
            Fragment fragment = FragmentFactory.getUserItemFragmentByTag(TAG);
            // A subclass of UserXiaoxiFragment does not match this exact comparison.
            if(fragment.getClass() == UserXiaoxiFragment.class)
            	isMessageFragment = true;
            else
            	isMessageFragment = false;
            
            String userId = getIntent().getStringExtra(USER_ID);
            Bundle bundle = new Bundle();
            // For a null or empty id the key is omitted entirely.
            if (!StringUtils.isEmpty(userId))
            {
                bundle.putString(USER_ID, userId);
            }
            // The flag defaults to false when the extra is absent.
            bundle.putBoolean(OURSELF_FLAG, getIntent().getExtras().getBoolean(OURSELF_FLAG));
            
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment currently occupies the container.
            ft.replace(R.id.user_center_item_content, fragment);
            ft.commit();

        }
        else
        {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.user_center_item_content);
            // An empty container yields false.
            isMessageFragment = restored != null && restored.getClass() == UserXiaoxiFragment.class;
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // This reads the newly delivered intent rather than the one returned by getIntent().
        TAG = intent.getExtras().getString(CENTER_TAG);
        
        initTitlteBar();
        
        Fragment fragment = FragmentFactory.getUserItemFragmentByTag(TAG);
        if(fragment.getClass() == UserXiaoxiFragment.class)
        	isMessageFragment = true;
        else
        	isMessageFragment = false;
        
        String userId = intent.getStringExtra(USER_ID);
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(userId))
        {
            bundle.putString(USER_ID, userId);
        }
        bundle.putBoolean(OURSELF_FLAG, intent.getExtras().getBoolean(OURSELF_FLAG));
        
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.user_center_item_content, fragment);
        // There is no saved-state guard here, so the fragment is swapped on each call.
        ft.commit();
    }
    
    private void initTitlteBar()
    {
        // The title is the current TAG, so this must run after TAG is updated.
        setTitleBarTitle(TAG);
        setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg, this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.leftTitleLayout:
                finish();
                break;
            default:
                break;
        }
    }
}
