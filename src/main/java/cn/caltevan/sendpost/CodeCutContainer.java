package cn.caltevan.sendpost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.hd.widget.ClipImageView2;

/**
 * Cropping area of CutFragment: shows a picture under a square frame as wide as the screen, to
 * be dragged and pinched into place, and cuts out the framed part.
 */
public class CodeCutContainer extends RelativeLayout {

    public interface loadLister {
        void onLoadingFailed();

        void onLoadingComplete();
    }

    private ClipImageView2 image;

    public CodeCutContainer(Context context) {
        this(context, null);
    }

    public CodeCutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ClipImageView2(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes the picture at imagePath off the main thread, down-sampled to about the screen size,
     * shows it and then tells the listener on the main thread.
     */
    public void updateView(final String imagePath, final loadLister lister) {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, o);
                if (o.outWidth <= 0 || o.outHeight <= 0) {
                    return null;
                }
                int sample = 1;
                while (o.outWidth / (sample * 2) >= dm.widthPixels && o.outHeight / (sample * 2) >= dm.widthPixels) {
                    sample *= 2;
                }
                o.inJustDecodeBounds = false;
                o.inSampleSize = sample;
                return BitmapFactory.decodeFile(imagePath, o);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    lister.onLoadingFailed();
                } else {
                    image.setImageBitmap(bitmap);
                    lister.onLoadingComplete();
                }
            }
        }.execute();
    }

    /**
     * @return the framed part scaled to width by height, or null when no picture is shown
     */
    public Bitmap clip(int width, int height) {
        Bitmap framed = image.clip();
        if (framed == null) {
            return null;
        }
        Bitmap out = Bitmap.createScaledBitmap(framed, width, height, true);
        if (out != framed) {
            framed.recycle();
        }
        return out;
    }
}
