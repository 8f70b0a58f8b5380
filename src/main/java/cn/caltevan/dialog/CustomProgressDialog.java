/*
 * A dialog that shows a frame animation above a line of text. The animation resource becomes the
 * image's background, so that getBackground returns it. onStart starts the animation and onStop
 * stops it, so it runs only while the dialog is on screen.
 */
package cn.caltevan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

/**
 * 加载对话框：帧动画加提示文字
 */
public class CustomProgressDialog extends Dialog {

    private ImageView loadingIv;

    private TextView loadingTv;

    public CustomProgressDialog(Context context, String msg, int animResId) {
        // Uses the circle_dialog style. findViewById works only after setContentView, so the order
        // of these lines matters.
        super(context, R.style.circle_dialog);
        setContentView(R.layout.progress_dialog);
        loadingIv = (ImageView) findViewById(R.id.loadingIv);
        loadingTv = (TextView) findViewById(R.id.loadingTv);
        // Set as the background, not the image, because onStart and onStop read it back through
        // getBackground.
        loadingIv.setBackgroundResource(animResId);
        setMessage(msg);
    }

    public void setMessage(String msg) {
        loadingTv.setText(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Drawable d = loadingIv.getBackground();
        // A resource that is not an AnimationDrawable is still shown, but as a still picture.
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop, while the view still holds the same background.
        Drawable d = loadingIv.getBackground();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
        super.onStop();
    }
}
