package com.hd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji table and parser. The table is the asset emoji_2, one "drawableName,code" per line, e.g.
 * "emoji2_001_2x,[e001]"; in a text each code is shown as its drawable.
 */
public class FaceConversionUtil {

    private static final int DEFAULT_SIZE = 30;
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static FaceConversionUtil mInstance;

    /** code to drawable id, in table order */
    final Map<String, Integer> faces = new LinkedHashMap<String, Integer>();
    private boolean loaded;

    public static FaceConversionUtil getInstace() {
        if (mInstance == null) {
            mInstance = new FaceConversionUtil();
        }
        return mInstance;
    }

    public static void init(Context context) {
        getInstace().load(context);
    }

    synchronized void load(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        List<String> lines = FileUtils.getEmojiFile(context);
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            String[] parts = line.trim().split(",");
            if (parts.length != 2) {
                continue;
            }
            int id = context.getResources().getIdentifier(parts[0], "drawable", context.getPackageName());
            if (id != 0) {
                faces.put(parts[1], id);
            }
        }
    }

    public SpannableString getExpressionString(Context context, CharSequence text) {
        return getExpressionString(context, text, DEFAULT_SIZE);
    }

    /**
     * Keeps the spans already on text (colours from Html.fromHtml) and puts an image span of size
     * by size pixels over each known code.
     */
    public SpannableString getExpressionString(Context context, CharSequence text, int size) {
        load(context);
        SpannableString result = new SpannableString(text == null ? "" : text);
        Matcher m = CODE.matcher(result);
        while (m.find()) {
            Integer id = faces.get(m.group());
            if (id == null) {
                continue;
            }
            Drawable d = context.getResources().getDrawable(id);
            d.setBounds(0, 0, size, size);
            result.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
