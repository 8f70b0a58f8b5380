package com.hd.widget.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens databases shipped in assets: on first use the asset is copied to the app's databases
 * folder, and each database is opened once and kept open.
 */
public class AssetsDatabaseManager {

    private static AssetsDatabaseManager mInstance;
    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    private AssetsDatabaseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initManager(Context context) {
        if (mInstance == null) {
            mInstance = new AssetsDatabaseManager(context);
        }
    }

    public static AssetsDatabaseManager getManager() {
        return mInstance;
    }

    /**
     * @return the open database, or null when the asset is missing or cannot be copied
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        if (db != null) {
            return db;
        }
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            try {
                copyAsset(name, file);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                return null;
            }
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        databases.put(name, db);
        return db;
    }

    public void copyAsset(String name, File target) throws IOException {
        target.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(name);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
