// Stand-in for the Qiniu SDK downloader: fetches a URL (qiniudn ones from <kidol.server>/qiniu/ when set) into a folder on external storage, answering on the main looper.
package com.qiniu.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {
    private final String url;

    public Download(String url) {
        this.url = url;
    }

    public void down2sd(String dir, String fileName, final Downhandler handler) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            File folder = dir.startsWith("/") ? new File(dir) : new File(Environment.getExternalStorageDirectory(), dir);
            folder.mkdirs();
            final File file = new File(folder, fileName);
            HttpURLConnection conn = (HttpURLConnection) new URL(address()).openConnection();
            try {
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new Exception("HTTP " + code);
                }
                final int size = conn.getContentLength();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.setSize(size);
                    }
                });
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
            } finally {
                conn.disconnect();
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onSuccess(file, url);
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFail(e.toString());
                }
            });
        }
    }

    /**
     * Unlike the Qiniu SDK, which downloads the URL as given, this stub swaps a qiniudn host for
     * the kidol.server base plus /qiniu. The query string is dropped because getPath leaves it
     * out, and an empty property counts as unset.
     */
    private String address() throws Exception {
        String base = System.getProperty("kidol.server");
        URL u = new URL(url);
        if (base == null || base.length() == 0 || !u.getHost().contains("qiniudn")) {
            return url;
        }
        return base + "/qiniu" + u.getPath();
    }

    public abstract static class Downhandler {
        public abstract void setSize(int size);

        public abstract void onSuccess(File file, String url);

        public abstract void onFail(String msg);
    }
}
