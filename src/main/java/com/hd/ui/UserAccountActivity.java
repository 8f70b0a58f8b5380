/*
 * Shows and edits the signed-in user's profile. On create it asks for the profile (request 800013)
 * and fills the views from the reply in onSuccess. It then asks for the title list (800037) and
 * hands it to a grid adapter, which writes the picked title straight into user_info_imgt_tips.
 * Save (the title bar's right button) checks the nickname and sends 800015 with the values read
 * back from the views; a successful reply caches the nickname, broadcasts the changes and
 * finishes. Replies reach onSuccess/onError keyed by the same request ids, and the profile reply
 * seeds the shared fields (sex_str, user_title_str, userdatestr2, dateAndTime, data) that the
 * dialogs and the address and prestige screens read later.
 */
package com.hd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonMethod;

import com.hd.net.response.RspUserLogin;
import com.hd.net.response.RspUserTitle;
import com.hd.utils.ConvertDate;
import com.hd.utils.LoginConstants;
import com.hd.utils.UserCentureDatas;
import com.hd.widget.MyGridView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

public class UserAccountActivity extends BaseRequestActivity implements View.OnClickListener {
    EditText user_name;
    TextView user_sex;
    TextView user_date;
    TextView user_tel;
    TextView user_rewords_text;
    TextView user_rewords_tips;
    TextView user_info_imgt_tips;
    TextView user_change_password;
    EditText user_benming;
    /**
     * Gender the dialog works on: seeded from the profile, and replaced on every tap of a dialog
     * option, even before 确定 is pressed.
     */
    String sex_str = null;
    /**
     * Current title from the profile; the adapter gets it so each cell can show whether it is the
     * user's title.
     */
    String user_title_str = null;
    private MyGridView groupGridview;
    /**
     * Gives the date picker its start date and receives the date the user picks; onDateSet reads
     * it back to format the field.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    private UserAccountHonorGridAdpator honorGridAdptor;
    List<RspUserTitle> rspUserTitle;
    /**
     * Birthday text used as the date picker's title; set from the profile and again on each tap of
     * the birthday field.
     */
    String userdatestr2;
    Date userdate_date = new Date();
    /**
     * Last loaded profile, or null until request 800013 succeeds; passed to the address screen and
     * read for prestige details.
     */
    private RspUserLogin data;

    TextView quanwei_value;
    TextView quanwei_guize;
    TextView quanwei_xiangqing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_account_view);

        // Keeps the soft keyboard from opening on entry, even though the nickname EditText is in
        // the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initTitleBar();

        initViewAndListener();

        // Runs after the views are bound, because its reply writes into them.
        getUserInfo();
    }

    private void initTitleBar() {

        // 设置标题
        setTitleBarTitle("账号管理");

        // 取消
        setTitleBarLeftTextAndListener(R.string.title_user_account_cancle, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel only finishes, so unsaved edits are dropped.
                go2MainPage();

            }
        });

        // 保存
        setTitleBarRightTextAndListener(R.string.title_user_account_save, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                save_userInfo();

            }
        });
    }

    private void initViewAndListener() {

        user_info_imgt_tips = (TextView)findViewById(R.id.user_info_imgt_tips);

        user_rewords_tips = (TextView)findViewById(R.id.user_rewords_tips);
        // Underlines the text so it reads as a link; quanwei_guize and quanwei_xiangqing get the
        // same treatment below.
        user_rewords_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        groupGridview = (MyGridView)findViewById(R.id.groupGridview);
        quanwei_guize = (TextView)this.findViewById(R.id.quanwei_guize);
        quanwei_guize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        quanwei_guize.setOnClickListener(this);
        quanwei_xiangqing = (TextView)this.findViewById(R.id.quanwei_xiangqing);
        quanwei_xiangqing.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        quanwei_xiangqing.setOnClickListener(this);
        quanwei_value = (TextView)findViewById(R.id.quanwei_value);
        user_benming = (EditText)findViewById(R.id.user_benming);
        // The address row, quanwei_guize and quanwei_xiangqing are handled by this activity's
        // onClick(View).
        findViewById(R.id.shouwhuo_dizhi_layout).setOnClickListener(this);

        // 修改密码
        user_change_password = (TextView)findViewById(R.id.change_password);
        user_change_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(UserAccountActivity.this, ChangePassWordActivity.class));
            }
        });

        // 积分规则
        user_rewords_tips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(UserAccountActivity.this, UserRewordsProtocolActivity.class));
            }
        });

        // 用户昵称
        user_name = (EditText)findViewById(R.id.user_name);
        // Caps the nickname at 16 gb2312 bytes, i.e. 8 Chinese characters or 16 ASCII characters.
        user_name.addTextChangedListener(new EditTextMaxLengthWatcher(16, user_name));

        // 性别
        user_sex = (TextView)findViewById(R.id.user_sex);
        user_sex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showSex();
            }
        });

        // 生日
        user_date = (TextView)findViewById(R.id.user_date);
        user_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 取默认时间
                String muserdatestr = user_date.getText().toString();
                // If the shown text does not parse (strToDate returns null), dateAndTime keeps its
                // last value, so the picker opens on the last known date.
                Date muserdate_date = ConvertDate.strToDate(muserdatestr);
                if (muserdate_date != null) {
                    dateAndTime.setTime(muserdate_date);
                }

                userdatestr2 = muserdatestr;

                show_date();
            }
        });

        // 手机号
        user_tel = (TextView)findViewById(R.id.user_tel);

        // 用户积分
        user_rewords_text = (TextView)findViewById(R.id.user_rewords_text);

    }

    public void save_userInfo() {

        String usernamestr = user_name.getText().toString();

        // Only an empty nickname is blocked; every other field is sent exactly as displayed.
        if (StringUtils.isEmpty(usernamestr)) {
            ToastUtils.showShort("昵称不能为空");

        } else {
            addRequest(800015, createSaveInfoParams(usernamestr));
        }
    }

    /**
     * <br>方法描述：保存用户信息（昵称，性别，出生日期）
     */
    private HashMap<String, Object> createSaveInfoParams(String usernamestr) {

        // userId, userInfoId and userName from LoginConstants identify the account; the same three
        // keys open the other request bodies as well.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("userInfoId", LoginConstants.getUserInfoId());
        param.put("userName", LoginConstants.getUserName());

        // 获取文件框的值
        String usersexstr = user_sex.getText().toString();
        String userdatestr = user_date.getText().toString();
        String userinfotipstr = user_info_imgt_tips.getText().toString();
        param.put("nickName", usernamestr);
        param.put("gender", usersexstr);
        param.put("birthday", userdatestr);
        // Whatever the title adapter last wrote into user_info_imgt_tips; it is empty when no
        // title is checked.
        param.put("userTitle", userinfotipstr);

        param.put("thisLife", user_benming.getText().toString());

        Map<String, Object> params = new HashMap<String, Object>();
        // Every request body here has the same shape: the fields nested under the single key
        // "object".
        params.put("object", param);

        // The cast holds because params was created as a HashMap.
        return (HashMap<String, Object>)params;
    }

    public void saveUserTitle() {

        addRequest(800039, createSaveTitleParams());
    }

    private HashMap<String, Object> createSaveTitleParams() {

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("userInfoId", LoginConstants.getUserInfoId());
        param.put("userName", LoginConstants.getUserName());
        // Sends only the title currently shown, which the grid adapter keeps in step with the
        // checked cell.
        param.put("userTitle", user_info_imgt_tips.getText().toString());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("object", param);

        return (HashMap<String, Object>)params;
    }

    /** 获取用户数据 **/
    public void getUserInfo() {

        // The progress dialog is closed in onSuccess or onError, whichever the reply reaches.
        showLoadingProgressDialog();
        addRequest(800013, createGetInfoParams());
    }

    private HashMap<String, Object> createGetInfoParams() {

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("userInfoId", LoginConstants.getUserInfoId());
        param.put("userName", LoginConstants.getUserName());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("object", param);

        return (HashMap<String, Object>)params;
    }

    /**
     * <br>方法描述：获取用户称号
     */
    public void getCategoryTitle() {

        addRequest(800037, createGetTitlesParams());
    }

    private HashMap<String, Object> createGetTitlesParams() {

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", LoginConstants.getUserCustomerId());
        // Asks for only the first page of 50 titles, so titles past the fiftieth are never loaded.
        param.put("pageSize", 50);
        param.put("currentPage", 1);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("object", param);

        return (HashMap<String, Object>)params;
    }

    @Override
    public void onError(MResponse mResponse) {

        super.onError(mResponse);

        // Closes the dialog on every failed reply, including replies to requests that did not open
        // it.
        closeLoadingProgressDialog();

        // 错误码为 4001 时不提示
        if (mResponse.code != 4001) {

            ToastUtils.showShort(mResponse.errorMsg);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(MResponse mResponse) {

        super.onSuccess(mResponse);

        // Every successful reply closes the dialog, whichever request it answers.
        closeLoadingProgressDialog();

        switch (mResponse.indentify) {

        // 用户资料
            case 800013:

                RspUserLogin loginBean = (RspUserLogin)mResponse.result;

                data = loginBean;

                if (loginBean != null) {

                    user_name.setText(loginBean.getNickName());
                    if (!CommonMethod.StringIsNullOrEmpty(loginBean.getNickName())) {
                        // Puts the cursor at the end of the loaded nickname, so later typing
                        // appends and the length watcher trims from that point.
                        user_name.setSelection(user_name.getText().length());
                    }
                    sex_str = loginBean.getGender();
                    user_sex.setText(loginBean.getGender());

                    // Only "男" and "女" get an icon; any other gender value leaves the drawable as
                    // it was.
                    if ("男".equals(sex_str)) {
                        // 这里一定自己定义一个Drawable，并为这个Drawable setBounds(一定要set，不然不显示)
                        Drawable nan = getResources().getDrawable(R.drawable.icon_nan);
                        nan.setBounds(0, 0, nan.getMinimumWidth(), nan.getMinimumHeight());
                        user_sex.setCompoundDrawables(nan, null, null, null);
                    }

                    if ("女".equals(sex_str)) {
                        // 这里一定自己定义一个Drawable，并为这个Drawable setBounds(一定要set，不然不显示)
                        Drawable nv = getResources().getDrawable(R.drawable.icon_nv);
                        nv.setBounds(0, 0, nv.getMinimumWidth(), nv.getMinimumHeight());
                        user_sex.setCompoundDrawables(nv, null, null, null);
                    }

                    user_date.setText(loginBean.getBirthday());
                    user_tel.setText(loginBean.getPhone());
                    // 用户积分
                    user_rewords_text.setText(loginBean.getUserIntegral());
                    // 用户称号(当前)
                    user_info_imgt_tips.setText(loginBean.getUserTitle());

                    user_title_str = loginBean.getUserTitle();
                    userdatestr2 = loginBean.getBirthday();
                    // May be null when the birthday is empty or unparseable; the check below then
                    // leaves dateAndTime unchanged.
                    userdate_date = ConvertDate.strToDate(userdatestr2);
                    // 权威值
                    quanwei_value.setText(loginBean.getUserPrestige() + "");

                    if (userdate_date != null) {
                        dateAndTime.setTime(userdate_date);
                    }

                    user_benming.setText(loginBean.getThisLife());

                    // Titles are requested only after a non-null profile, because the adapter
                    // needs user_title_str to show the current title.
                    getCategoryTitle();

                }
                break;

            // 保存资料
            case 800015:

                // The saved profile comes back as RspUserLogin, and its fields are read without a
                // null check.
                RspUserLogin user = (RspUserLogin)mResponse.result;
                // 缓存昵称
                UserCentureDatas.save_data_perefence("nickeName", user.getNickName());

                // These broadcasts let other screens pick up the new score, nickname and title
                // without reloading.
                sendBroadCast(HanDouBroadCast.ActionAddScore, user.getScore());
                sendBroadCast(HanDouBroadCast.ActionChangeNickName, user.getNickName());
                sendBroadCast(HanDouBroadCast.ActionChangeTitle, user.getUserTitle());

                // A successful save closes the screen.
                finish();

                break;

            // 称号（通用）
            case 800037:
                rspUserTitle = (List<RspUserTitle>)mResponse.result;

                if (rspUserTitle != null) {

                    // The adapter gets user_info_imgt_tips itself, so checking a title updates the
                    // text that save sends without calling back into this activity.
                    honorGridAdptor = new UserAccountHonorGridAdpator(this, rspUserTitle, user_title_str,
                        user_info_imgt_tips);
                    groupGridview.setAdapter(honorGridAdptor);

                }

                break;

            case 800039:

                // Reply to saveUserTitle's request 800039.
                RspUserLogin roginBean = (RspUserLogin)mResponse.result;

                // 称号保存成功，广播称号变更
                sendBroadCast(HanDouBroadCast.ActionChangeTitle, roginBean.getUserTitle());
                break;

            default:
                break;
        }

    }

    // 返回
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Ends the screen through the same finish path as the Cancel button.
        go2MainPage();
    }

    private void go2MainPage() {

        finish();
    }

    // 用户性别
    void showSex() {
        // The dialog's which index selects from this array: 0 is 男 and 1 is 女.
        final String lang[] = {"男", "女"};

        // Preselects 男 (index 0) when the gender is neither value, e.g. when it is null before the
        // profile loads.
        int sex_check = 0;
        if ("男".equals(sex_str)) {
            sex_check = 0;
        }
        if ("女".equals(sex_str)) {
            sex_check = 1;
        }
        new AlertDialog.Builder(this, R.style.Lightdialog).setTitle("性别修改")
            .setSingleChoiceItems(lang, sex_check, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Stores the choice at once, so it is held in sex_str before the user
                    // confirms.
                    sex_str = lang[which];
                }
            })
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Updates the label and icon only when a gender has been chosen.
                    if (!StringUtils.isEmpty(sex_str)) {
                        user_sex.setText(sex_str);

                        if ("男".equals(sex_str)) {
                            // 这里一定自己定义一个Drawable，并为这个Drawable setBounds(一定要set，不然不显示)
                            Drawable nan = getResources().getDrawable(R.drawable.icon_nan);
                            nan.setBounds(0, 0, nan.getMinimumWidth(), nan.getMinimumHeight());
                            user_sex.setCompoundDrawables(nan, null, null, null);
                        }

                        if ("女".equals(sex_str)) {
                            // 这里一定自己定义一个Drawable，并为这个Drawable setBounds(一定要set，不然不显示)
                            Drawable nv = getResources().getDrawable(R.drawable.icon_nv);
                            nv.setBounds(0, 0, nv.getMinimumWidth(), nv.getMinimumHeight());
                            user_sex.setCompoundDrawables(nv, null, null, null);
                        }
                    }

                }
            })
            .show();
    }

    // 用户生日--日期选择
    void show_date() {
        DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // month is 0-based here, the same as Calendar.MONTH, so it is stored as given.
                dateAndTime.set(Calendar.YEAR, year);
                dateAndTime.set(Calendar.MONTH, month);
                dateAndTime.set(Calendar.DAY_OF_MONTH, day);

                Date convertDate = dateAndTime.getTime();

                // Future dates are rejected and the field keeps its old text; dateAndTime still
                // holds the rejected date until the birthday click handler re-parses the field
                // before the next open.
                if (convertDate.after(new Date())) {

                    ToastUtils.showShort("生日设置不能超过当前日期");

                } else {

                    // The picked date is formatted with ConvertDate.dateToStr, the same format
                    // strToDate parses when the field is tapped again.
                    user_date.setText(ConvertDate.dateToStr(dateAndTime.getTime()));
                }
            }
        };

        // Opens on whatever date dateAndTime holds: the profile birthday, the last parsed field
        // value, or the current time.
        MyDatePickerDialog dataPicker = new MyDatePickerDialog(this, R.style.Lightdialog, mdateListener,
            dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));

        dataPicker.show();
    }

    // 按 gb2312 编码的字节数计算文本长度
    public int getLengthString(String text) {
        // Returns 0 if the encoding throws, or if text is null (the NullPointerException is caught
        // too).
        int i = 0;
        try {
            // gb2312 takes two bytes for each Chinese character and one for each ASCII character,
            // so "ab中" measures 4.
            byte[] bytes = text.getBytes("gb2312");
            i = bytes.length;
        } catch (Exception e) {
        }
        return i;
    }

    // 修改名称长度
    public class EditTextMaxLengthWatcher implements TextWatcher {

        /**
         * Byte limit measured with getLengthString; 16 for the nickname.
         */
        private int maxLen = 0;
        private int selectionStart;
        private int selectionEnd;
        private EditText editText;

        public EditTextMaxLengthWatcher(int maxLen, EditText user_name) {
            this.maxLen = maxLen;
            this.editText = user_name;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Measures the field's whole current text, not only the changed span s.
            Editable editable = editText.getText();

            // 一个汉字等于两个字符
            int len = getLengthString(editable.toString());

            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // Example with maxLen 16: eight Chinese characters measure 16 and pass; a ninth makes
            // 18, so the character before the cursor is removed.
            if (len > maxLen) {
                // Removes the character just before the cursor. Changing the text calls this
                // watcher again, so trimming repeats until the byte length is within maxLen.
                // With the cursor at 0 (e.g. text set from the profile), trim from the end instead.
                int delStart = selectionStart > 0 ? selectionStart : editable.length();
                int delEnd = selectionStart > 0 ? selectionEnd : editable.length();
                editable.delete(delStart - 1, delEnd);
                int tempSelection = selectionEnd;
                // Writing the trimmed text back fires this watcher again, so it re-measures and
                // trims once more if the text is still too long.
                editText.setText(editable);
                editText.setSelection(tempSelection);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}

    }

    /*
     * 自定义DatePickerDialog，标题始终显示打开时的生日文本
     */
    class MyDatePickerDialog extends DatePickerDialog {

        public MyDatePickerDialog(Context context, int theme, DatePickerDialog.OnDateSetListener callBack, int year,
            int monthOfYear, int dayOfMonth) {
            super(context, theme, callBack, year, monthOfYear, dayOfMonth);
            // The title shows the birthday text from when the picker was opened, not the date
            // currently selected.
            this.setTitle(userdatestr2);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {

            super.onDateChanged(view, year, month, day);
            // super.onDateChanged may change the title, so it is set back to the opening birthday
            // text afterwards.
            this.setTitle(userdatestr2);
        }

        /**
         * Overridden with an empty body, so DatePickerDialog's own onStop steps do not run when
         * the dialog stops.
         */
        protected void onStop() {}
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // 收获地址
            case R.id.shouwhuo_dizhi_layout:
                Intent aIntent = new Intent(this, AddressInfoActivity.class);
                // data is null if the profile has not loaded yet.
                aIntent.putExtra("data", data);
                // Request code 1 is matched in onActivityResult to reload the profile.
                startActivityForResult(aIntent, 1);
                break;
            // 权威详情
            case R.id.quanwei_xiangqing:
                // Prestige details open only once a profile has loaded.
                if (data != null) {
                    startActivity(new Intent(this, PrestigeActivity.class).putExtra("prestige",
                        data.getUserPrestige()));
                }
                break;
            // 权威规则
            case R.id.quanwei_guize:
                startActivity(new Intent(this, UserRewordsProtocolActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the profile after the address screen returns OK; the reply overwrites any
        // unsaved edits in the form.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getUserInfo();
        }
    }

    /**
     * Left empty because this screen sets itself up in onCreate instead of through these
     * base-class hooks.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {

    }

}
