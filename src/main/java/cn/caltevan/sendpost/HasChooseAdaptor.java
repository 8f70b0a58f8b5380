/*
 * Adapter for the pictures chosen on the post page. Each fatie_photo_item cell loads the picture's
 * screenshot path from local storage.
 */
package cn.caltevan.sendpost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.raltetia.kidol.R;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostPictureList;
import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发帖页已选图片(最后一格为添加按钮)
 */
public class HasChooseAdaptor extends MyBaseAdapter<RspCommonPostPictureList> {

    public HasChooseAdaptor(List<RspCommonPostPictureList> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        if (convertView == null) {
            // Inflated only when no recycled cell is passed in; a reused cell keeps its views, and
            // only the image is reloaded.
            convertView = inflater.inflate(R.layout.fatie_photo_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.choose_image);
        ImageLoader.getInstance().displayImage(
                "file://" + getItem(position).getPictureScreenshotPath(), image,
                ImageHelper.options_pic);
        return convertView;
    }
}
