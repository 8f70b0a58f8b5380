/*
 * Share preview dialog showing a title, content text, an image and an input box. The caller builds
 * it with a bitmap and texts and then attaches an OK listener. OK with an OKclick passes the typed
 * text on and closes the dialog. Cancel sends message 1 to HandlerWrapper's qqWx handler, which
 * closes the share activity without awarding points. OKclick is also the callback type
 * ShareBigImageDialog uses.
 */
package com.hd.codeshare;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.common.method.CommonMethod;

import com.hd.utils.HandlerWrapper;
import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareDialog extends Dialog {

    private Context mContext;
    public Bitmap sharemap;
    private TextView title, content;
    private TextView cancel;
    private TextView OK;
    public EditText edittext;
    private ImageView image;
    public String userinput;
    public String imageUrl;
    public boolean chooseok = false;

    /**
     * Binds the views from share_dialog_image and fills them from the arguments, so the dialog is
     * ready to show once an OK listener is attached.
     */
    public ShareDialog(Context context, Bitmap map, String Title,
                       String Content) {
        super(context, R.style.circle_dialog);
        mContext = context;
        setContentView(R.layout.share_dialog_image);

        cancel = (TextView) findViewById(R.id.cancel);
        OK = (TextView) findViewById(R.id.sure);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any non-zero code makes that handler only finish the share activity, with no
                // points or post broadcast.
                HandlerWrapper.get_qqWxHandler().sendEmptyMessage(1);
                dismiss();
            }
        });

        title = (TextView) findViewById(R.id.title);
        // This fixed title is overwritten by the Title argument below.
        title.setText("乐享");

        content = (TextView) findViewById(R.id.content);
        sharemap = map;
        edittext = (EditText) findViewById(R.id.userinput);
        image = (ImageView) findViewById(R.id.image);
        // Shows imageUrl through ImageLoader with circular icon options when it is non-empty, and
        // otherwise the bitmap that was passed in.
        if (!CommonMethod.StringIsNullOrEmpty(imageUrl))
            ImageLoader.getInstance().displayImage(imageUrl, image,
                    ImageHelper.options_icon_circle);
        else
            image.setImageBitmap(map);

        title.setText(Title);
        content.setText(Content);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void show() {

        super.show();
    }

    public void setOkListener(View.OnClickListener listener) {
        if (listener != null)
            OK.setOnClickListener(listener);
    }

    /**
     * Reads the input box at tap time, hands the text to the listener, then dismisses; the
     * View.OnClickListener overload leaves dismissing to the caller.
     */
    public void setOkListener(final OKclick listener) {
        if (listener != null)
            OK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String input = edittext.getText().toString();
                    listener.click(input);
                    dismiss();
                }
            });
    }

    /**
     * 自定义点击事件设置
     */
    public interface OKclick {
        /**
         * input is the EditText text at the moment OK is tapped, and may be empty.
         */
        void click(String input);
    }
}
