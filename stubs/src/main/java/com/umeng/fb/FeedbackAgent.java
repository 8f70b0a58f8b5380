// Stand-in for the Umeng feedback agent, a small working replacement: the feedback service is the server replacement's <kidol.server>/umeng/feedback, which keeps each device's messages (the device: an id made at first use and kept in the app's prefs). sync() fetches them; startFeedbackActivity() shows the feedback screen, built in code as a full-screen dialog over the given activity: the replies so far, a field and 发送 (an empty field is refused).
package com.umeng.fb;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FeedbackAgent {
    private final Context context;
    private final ArrayAdapter<String> replies;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FeedbackAgent(Context context) {
        this.context = context;
        replies = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
    }

    public void sync() {
        exchange(null, null);
    }

    /**
     * The Umeng SDK starts its own feedback activity, but this builds a Dialog on the given
     * context, so that context has to be an Activity: an application Context makes show() fail.
     */
    public void startFeedbackActivity() {
        final Dialog screen = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText("意见反馈");
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        page.addView(title);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setAdapter(replies);
        page.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        final EditText field = new EditText(context);
        field.setId(android.R.id.edit);
        field.setHint("请输入您的反馈");
        bar.addView(field, new LinearLayout.LayoutParams(0, -2, 1));
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = field.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                exchange(text, field);
            }
        });
        bar.addView(send);
        page.addView(bar);
        screen.setContentView(page);
        screen.show();
    }

    /** GETs (text null) or POSTs the field's text; the server answers with this device's messages, which fill the list. */
    private void exchange(final String text, final EditText field) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_fb", 0);
        if (!prefs.contains("device"))
            prefs.edit().putString("device", UUID.randomUUID().toString()).commit();
        final String device = prefs.getString("device", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray got = null;
                try {
                    String base = System.getProperty("kidol.server");
                    HttpURLConnection conn = (HttpURLConnection) new URL(base + "/umeng/feedback?device="
                            + URLEncoder.encode(device, "UTF-8")).openConnection();
                    if (text != null) {
                        conn.setDoOutput(true);
                        conn.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
                    }
                    InputStream in = conn.getInputStream();
                    got = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("replies");
                } catch (Exception e) {
                    got = null;
                }
                final JSONArray list = got;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) {
                            Toast.makeText(context, text == null ? "反馈同步失败" : "反馈发送失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (field != null)
                            field.setText("");
                        replies.clear();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject r = list.optJSONObject(i);
                            replies.add(r.optString("date") + "\n" + r.optString("content"));
                        }
                    }
                });
            }
        }).start();
    }
}
