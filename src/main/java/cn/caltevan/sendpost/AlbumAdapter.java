/*
 * Binds each Album to an album_item row showing its cover, name and count. A tap broadcasts the
 * row's position to receivers in this app's own package.
 */
package cn.caltevan.sendpost;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.base.MyBaseAdapter;
import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import milayihe.HanDouBroadCast;

/**
 * 相册列表：封面、名称、数量，点击广播所选相册的序号
 */
public class AlbumAdapter extends MyBaseAdapter<Album> {

    public AlbumAdapter(List<Album> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        if (convertView == null) {
            // Inflated with attachToRoot false, because the list attaches the row itself.
            convertView = inflater.inflate(R.layout.album_item, parent, false);
        }
        Album album = getItem(position);
        ImageView firstImage = (ImageView) convertView.findViewById(R.id.firstImage);
        ((TextView) convertView.findViewById(R.id.albumName)).setText(album.getName());
        ((TextView) convertView.findViewById(R.id.photoCount)).setText(album.getCount());
        ImageLoader.getInstance().displayImage("file://" + album.getFirstBitmap(), firstImage,
                ImageHelper.options_icon);
        // A new listener is set on every bind, so a reused row reports its current position and
        // not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(HanDouBroadCast.Action);
                // Limits delivery to receivers in this app's package.
                t.setPackage(getContext().getPackageName());
                t.putExtra(HanDouBroadCast.Indentify, HanDouBroadCast.ActionAlbumSelect);
                // The position is sent as text, for example "2" for the third album.
                t.putExtra(HanDouBroadCast.Data, String.valueOf(position));
                getContext().sendBroadcast(t);
            }
        });
        return convertView;
    }
}
