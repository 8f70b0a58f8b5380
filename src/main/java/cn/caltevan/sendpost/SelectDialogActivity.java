/*
 * Shows a full-screen dialog where the user either picks photos or takes one with the camera for a
 * new post, then hands off to SendPostActivity. A camera shot is written to the path from
 * CommonMethod.getPostDir(), which is kept in capturePath. When the camera returns, that path is
 * added to the shared UserLocalPost and SendPostActivity opens on its CutFragment step. Picking
 * photos opens SendPostActivity on its first step and closes this dialog at once. Cancel, a click
 * on pop_layout or any unhandled touch also closes it.
 */
package cn.caltevan.sendpost;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.raltetia.kidol.R;

import code.common.method.CommonMethod;

import com.avos.avoscloud.LogUtil;
import com.hd.net.response.RspFansGroup;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 选择图片
 */
public class SelectDialogActivity extends Activity implements View.OnClickListener {
    private Intent intent;
    private Button btn_pick_photo;
    private Button btn_take_photo;
    private Button btn_cancel;
    /**
     * File path the camera is told to write to; onActivityResult reads it back, so it must be set
     * before the camera intent starts.
     */
    private String capturePath="";
    private LinearLayout layout;
    private String keyfrom;
    private String picName;
    private String carmarePath;

    @Override
    protected void onCreate(Bundle saveInstance) {
        String LogoDir = Environment.getExternalStorageDirectory() + "/handou/temp";
        LogUtil.log.e("11", LogoDir);
        // 设置无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(saveInstance);

        setContentView(R.layout.alert_dialog_pic);
        init_CaramePath();
        //这句代码其实是为了设置Dialog占满全屏
        Window win  =  getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the dialog window fills the screen in
        // both directions.
        lp.width=-1;
        lp.height=-1;
        win.setAttributes(lp);

        // Kept in a field because onActivityResult reuses this intent, with all its extras, to
        // start SendPostActivity.
        intent = getIntent();

        keyfrom = intent.getStringExtra("KEY_FROM");
        // When opened for a comment picture, a local post for the given categoryId is created
        // before any button can be used.
        if ("pinglun_pic".equals(keyfrom)) {
            RspFansGroup f = new RspFansGroup();
            f.setCategoryId(intent.getStringExtra("categoryId"));
            CommonMethod.createLocalPost(f);
        }
        btn_take_photo = (Button) this.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) this.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        layout = (LinearLayout) findViewById(R.id.pop_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialogActivity.this.finish();
            }
        });

        btn_cancel.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);

    }
    /**
     * Resolves a handou/images cache folder under the app's storage and keeps its path in
     * carmarePath, where savePic writes files named by picName.
     */
    private void init_CaramePath(){


        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "handou" + File.separator + "images" + File.separator);
        carmarePath=cacheDir.getPath();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK&&resultCode != Activity.RESULT_CANCELED) {
            finish();
        }
        // requestCode is not checked, and every result code other than RESULT_CANCELED reaches
        // this branch, including codes other than RESULT_OK.
        if(resultCode != Activity.RESULT_CANCELED){
            // The camera wrote to capturePath, so that path becomes a new picture in the pending
            // post. SendPostActivity looks the in_indentify class up in its fragment list, so it
            // opens on CutFragment; KEY_FROM and categoryId travel along in the reused intent.
            UserLocalPost.getIntanse().addPic(capturePath);
            intent.setClass(SelectDialogActivity.this, SendPostActivity.class);
            intent.putExtra("selectcount", 1);
            intent.putExtra("isFromCaramer", true);
            intent.putExtra("in_indentify", CutFragment.class);
            startActivityForResult(intent, 0);
        }else{
            finish();
        }
    }

    /**
     * 通过Uri返回文件路径
     *
     * @param contentUri
     * @return
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = null;

        try {
            cursor = loader.loadInBackground();
            if (cursor == null) {
                return res;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }
    private void savePic(Bitmap pic) {


        try {
            File file = new File(carmarePath+"/"+picName);
            if (!file.exists()) {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    pic.compress(Bitmap.CompressFormat.PNG, 100, fos); // 将图片压缩到流中
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_photo:
                // Without an in_indentify extra, SendPostActivity starts on the first entry of its
                // fragment list, PhotoFragment. This activity finishes right away, so the dialog
                // does not stay behind the picker.
                Intent intent = new Intent(SelectDialogActivity.this, SendPostActivity.class);
                startActivityForResult(intent, SendPostActivity.RESULT_CODE);
                finish(); // 关闭当前Activity
                break;
            case R.id.btn_take_photo:
                try {
                    picName = String.valueOf(System.currentTimeMillis());
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera writes its image to this file URI passed as EXTRA_OUTPUT. The
                    // same path stays in capturePath for onActivityResult.
                    capturePath= CommonMethod.getPostDir();
                    File f=new File(capturePath);
                    Uri u=Uri.fromFile(f);
                    intent1.putExtra("orientation", 0);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT,u);

                    startActivityForResult(intent1, 0);

                } catch (Exception e) {
                    // A failure to build or start the camera intent is only logged, and the dialog
                    // stays open.
                    e.printStackTrace();
                }
                break;

            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;

        }
    }

}
