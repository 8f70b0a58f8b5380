/*
 * Lazily created singleton that stores string values as UTF-8 files under handou/data in the app's
 * own cache directory, naming each file by the MD5 hex digest of its key. put overwrites the file
 * for a key, getAsString reads it back whole, and both return quietly when I/O fails: put prints
 * the stack trace, getAsString returns null.
 */
package milayihe.datacache;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import milayihe.FrameworkController;

/**
 * Keeps strings on disk under handou/data, one file per key.
 */
public class DataCache {

    private static DataCache manager;

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    /**
     * synchronized so two first callers cannot build two instances; it relies on
     * FrameworkController.onCreate having already stored the application.
     */
    public static synchronized DataCache getCacheManager() {
        if (manager == null) {
            manager = new DataCache(StorageUtils.getOwnCacheDirectory(FrameworkController.getIntance(),
                    "handou" + File.separator + "data"));
        }
        return manager;
    }

    public void put(String key, String value) {
        // A null key or value writes nothing, so any earlier value for the key stays.
        if (key == null || value == null)
            return;
        try {
            // Creates the directory again in case it was removed after the first put.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        if (key == null)
            return null;
        File f = file(key);
        if (!f.exists())
            return null;
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                byte[] b = new byte[(int) f.length()];
                int n = 0;
                // read may return fewer bytes than asked, so this loops until the buffer is full
                // or the stream ends; if the file shrank meanwhile, only the n bytes read become
                // the string.
                while (n < b.length) {
                    int r = in.read(b, n, b.length - n);
                    if (r < 0)
                        break;
                    n += r;
                }
                return new String(b, 0, n, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private File file(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so %032x pads back to exactly 32 hex digits; a
            // digest starting 0x0a gives a name starting 0a, not a.
            return new File(dir, String.format("%032x", new BigInteger(1, d)));
        } catch (Exception e) {
            // Used only if MD5 or UTF-8 is unavailable; the name is then the key's hash code, so
            // keys with equal hash codes share one file.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }
}
