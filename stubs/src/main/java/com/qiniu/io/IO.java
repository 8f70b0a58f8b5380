// Stand-in for the Qiniu SDK uploader: POSTs the bytes to <kidol.server>/qiniu/upload and answers on the main looper.
package com.qiniu.io;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.InputStreamAt;
import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class IO {
    public static String UNDEFINED_KEY = null;

    public static void putFile(String token, String key, File file, PutExtra extra, JSONObjectRet ret) {
        upload(token, key, file, null, extra, ret);
    }

    public static void put(String token, String key, InputStreamAt input, PutExtra extra, JSONObjectRet ret) {
        upload(token, key, null, input, extra, ret);
    }

    private static void upload(final String token, final String key, final File file, final InputStreamAt input,
            final PutExtra extra, final JSONObjectRet ret) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                QiniuException error = null;
                try {
                    // The whole file is read into memory and sent in one piece, and ret.onProcess
                    // is never called, unlike the SDK, which reports progress.
                    result = send(token, key, file != null ? read(new FileInputStream(file)) : input.bytes(), extra);
                } catch (Exception e) {
                    error = e instanceof QiniuException ? (QiniuException) e : new QiniuException(e.toString(), e);
                }
                final JSONObject r = result;
                final QiniuException ex = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ex == null) {
                            ret.onSuccess(r);
                        } else {
                            ret.onFailure(ex);
                        }
                    }
                });
            }
        }).start();
    }

    private static JSONObject send(String token, String key, byte[] body, PutExtra extra) throws Exception {
        String base = System.getProperty("kidol.server");
        if (base == null || base.length() == 0) {
            throw new QiniuException("no upload server: kidol.server is not set", null);
        }
        if (token == null || token.length() == 0) {
            throw new QiniuException("upload token missing", null);
        }
        StringBuilder url = new StringBuilder(base).append("/qiniu/upload?token=").append(URLEncoder.encode(token, "UTF-8"))
                .append("&key=").append(key == null ? "" : URLEncoder.encode(key, "UTF-8"));
        // Extra params go in the query string here, where the SDK sends them as fields of a
        // multipart form.
        if (extra != null && extra.params != null) {
            for (Map.Entry<String, String> e : extra.params.entrySet()) {
                url.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                InputStream err = conn.getErrorStream();
                throw new QiniuException("upload failed: HTTP " + code
                        + (err == null ? "" : " " + new String(read(err), "UTF-8")), null);
            }
            return new JSONObject(new String(read(conn.getInputStream()), "UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
