/*
 * Splash screen that decides where the app goes on launch. onCreate compares the installed version
 * code with the stored one and fades the start view in over two seconds. When the fade ends, go()
 * does one of three things: it wipes local settings and opens the guide (new or changed version),
 * it sends a login request (auto-login on), or it opens the login screen. The login result arrives
 * in onSuccess or onError, which store the user profile or fall back to the login screen. The
 * intent that started the activity, replaced by onNewIntent, is kept in pushIntent so its extras
 * can be passed to the next screen.
 */
package cn.raltetia.kidol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.caltevan.sendpost.UserLocalPost;
import cn.raltetia.kidol.push.ClientPush;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonMethod;

import com.hd.net.response.RspUserLogin;
import com.hd.ui.GuideActivity;
import com.hd.ui.LoginActivity;
import com.hd.ui.MainIndexActivity;
import com.hd.utils.LoginConstants;
import com.hd.utils.SharedConfig;
import com.hd.utils.UserCentureDatas;
import com.hd.widget.city.AssetsDatabaseManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import milayihe.FrameworkController;
import milayihe.framework.core.MResponse;

public class AppStart extends BaseRequestActivity {
    private Context context;
    private boolean first;
    private SharedConfig shared;
    private Intent pushIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured first so that push extras delivered with this launch can be forwarded after
        // login; onNewIntent replaces it if a new intent arrives.
        pushIntent = getIntent();
        TITLE_TYPE = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        context = this;
        shared = new SharedConfig(context);
        // The stored "First" flag is overwritten on each start with checkVersion's result and read
        // straight back, so first is true when the version code was missing or changed on this
        // launch.
        shared.putBoolean("First", checkVersion());
        first = shared.getBoolean("First", true);
        View v = findViewById(R.id.start);
        AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f);
        aa .setDuration(2000);
        v.startAnimation(aa);
        // Navigation happens only after the two-second fade ends.
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                go();
            }
        });
        clearStaticValues();
        copyAppImages();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushIntent = intent;
    }
    
    private void clearStaticValues(){
        UserLocalPost.getIntanse().resumeData();
    }

    /** The app's own pictures (logo, camera and add tiles) go into its image folder where missing. */
    private void copyAppImages() {
        AssetsDatabaseManager.initManager(this);
        try {
            // Existing files are left as they are, so only missing ones are copied; an IOException
            // ends the loop and any remaining files are skipped on this start.
            for (String name : getAssets().list("applocal")) {
                File file = new File(CommonMethod.getAppImagePath(), name);
                if (!file.exists()) {
                    AssetsDatabaseManager.getManager().copyAsset("applocal/" + name, file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true and stores the installed code when no code was stored (0) or it differs. For
     * example, stored 5 and installed 6 saves 6 and returns true.
     */
    public boolean checkVersion() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int last_VersionCode = UserCentureDatas.get_VersionCode();
        if (last_VersionCode == 0 || last_VersionCode != info.versionCode) {
            UserCentureDatas.save_data_perefence("version_code",
                    info.versionCode);
            return true;
        }
        return false;
    }

    public void go() {
        // Its result is not used here; first was already fixed in onCreate.
        checkVersion();
        if (first) {
            // The version code is read before the clears below and written back after them, so it
            // survives the wipe.
            int versionCode = UserCentureDatas.get_VersionCode();
            
            //清除本地配置问题
            SharedConfig mSharedConfig = new SharedConfig(this);
            mSharedConfig.ClearConfig();
            PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance())
                    .edit().clear().commit();
            
            UserCentureDatas.save_data_perefence("version_code",
                    versionCode);

            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra("activity", "app_start");
            startActivity(intent);
            finish();
        } else {
            int is_auto_login = PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance())
                    .getInt("is_auto_login", -1);
            // Auto-login counts as on only for a stored value above 0; the -1 default and 0 both
            // lead to the login screen.
            if(is_auto_login > 0){
                doLogin();
            }else{
                // 未设置自动登录，跳转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("fromusersetting", true);
                //判断Intent是来自推送还是内部跳转
                if(pushIntent != null){
                    intent.putExtra("push", pushIntent.getExtras());
                }
                startActivity(intent);
                finish();
            }
        }
    }
    /**
     * Sends a one-key login (209000) or a name-and-password login (800014); either result comes
     * back through onSuccess or onError.
     */
    private void doLogin(){
        //判断是否建立账号 -1 表示没有建立账号
        if(UserCentureDatas.get_userindentify() == -1){
            addRequest(209000, createOneKeyLoginParams());
        }else{
            addRequest(800014, createLoginParams());
        }
    }
    /**
     * Both builders nest their fields under an "object" key; the installation id is an empty
     * string if push setup has not run yet.
     */
    private HashMap<String, Object> createOneKeyLoginParams(){
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("loginType", 0);
        param.put("installationId", ClientPush.getIntanse().getPush_installationId());
        Map<String,Object> p = new HashMap<String, Object>();
        p.put("object", param);
        return (HashMap<String, Object>) p;
    }
    
    private HashMap<String, Object> createLoginParams(){
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("userName", LoginConstants.getUserName());
        // The password comes from the default preferences and is null if none was saved.
        param.put("userPassword", PreferenceManager.getDefaultSharedPreferences(
                FrameworkController.getIntance())
                .getString("user_pass", null));
        param.put("installationId", ClientPush.getIntanse().getPush_installationId());
        Map<String,Object> p = new HashMap<String, Object>();
        p.put("object", param);
        return (HashMap<String, Object>) p;
    }
    // 以下方法是必须重写的
    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {
        
    }
    @Override
    public void onSuccess(MResponse mResponse) {
        super.onSuccess(mResponse);
        RspUserLogin loginBean = (RspUserLogin)getVolleyReponseData();
        
        // The response is cast to a login result; setting is_auto_login to 1 sends the next launch
        // down the auto-login path in go().
        PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance())
                .edit()
                .putString("user_customid", loginBean.getUserId())
                .putString("nickeName", loginBean.getNickName())
                .putString("userName", loginBean.getUserName())
                .putString("headerPortrait", loginBean.getHeadPortrait())
                .putInt("user_indentify", loginBean.getUserIdentity())
                .putString("userInfoId", loginBean.getUserInfoId())
                .putInt("is_auto_login", 1)
        .commit();
        // CustomReceiver reads this flag to choose between opening a screen directly from a tapped
        // notification and routing through this splash screen.
        LoginConstants.IS_ALIVE_IN_APPLICATION = true;
        Intent intent =new Intent(); 
        intent.setClass(this, MainIndexActivity.class);
        intent.putExtra("targetPage", 1);
        if(pushIntent != null){
            intent.putExtra("push", pushIntent.getExtras());
        }
        startActivity(intent);
        finish();
    }
    @Override
    public void onError(MResponse mResponse) {
        super.onError(mResponse);
        // A failed login lands on the login screen; push extras are not forwarded on this path.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("fromusersetting", true);
        startActivity(intent);
        finish();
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
}
