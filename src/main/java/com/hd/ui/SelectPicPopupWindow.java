/*
 * Lets the user take a photo or pick one from the gallery, then starts the crop screen picked by
 * the KEY_FROM extra and finishes. Leaving without an image (the cancel button, a touch released
 * outside the buttons, or a failed or empty result) goes through cancel(), which returns
 * RESULT_CANCELED.
 */
package com.hd.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import cn.raltetia.kidol.R;

/**
 * 底部弹出：拍照 / 从相册选择 / 取消。取得图片后交给KEY_FROM对应的裁剪页
 * ("bg"封面 -> CutUserCenterBgActivity，"accout_pic"头像 -> CutUserCenterHeadActivity)，
 * 裁剪页的结果直接转给调用者。
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

    /**
     * Both request codes get the same handling in onActivityResult; they are not told apart.
     */
    private static final int REQUEST_CAMERA = 1;

    private static final int REQUEST_ALBUM = 2;

    private String keyFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        keyFrom = getIntent().getStringExtra("KEY_FROM");
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // pop_layout falls through to default in onClick, so clicks on it are consumed without
        // closing the window.
        findViewById(R.id.pop_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_take_photo:
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            break;
        case R.id.btn_pick_photo:
            Intent pick = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_ALBUM);
            break;
        case R.id.btn_cancel:
            cancel();
            break;
        default:
            break;
        }
    }

    /**
     * 点在弹出框以外的地方时关闭
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            cancel();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            cancel();
            return;
        }
        // Any KEY_FROM other than "bg", including null, picks the head crop screen.
        Intent cut = new Intent(this, "bg".equals(keyFrom) ? CutUserCenterBgActivity.class
                : CutUserCenterHeadActivity.class);
        cut.setData(data.getData());
        if (data.getExtras() != null) {
            // Copies the extras as well, since a camera capture without an output file returns its
            // image in the extras rather than through getData().
            cut.putExtras(data.getExtras());
        }
        cut.putExtra("KEY_FROM", keyFrom);
        // This flag only works with startActivity, and this activity must finish right after so
        // the crop result skips past it.
        cut.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(cut);
        finish();
    }

    private void cancel() {
        Intent result = new Intent();
        // Callers can check the "result" extra for CANCEL as well as the result code.
        result.putExtra("result", "CANCEL");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
