/*
 * Reads the emoji_2 asset as UTF-8 text and returns its lines in order, one list entry per line
 * without line terminators.
 */
package com.hd.widget;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述 ：assets文件操作工具类
 */
public class FileUtils {

	/**
	 * @描述：assets目录下的emoji_2文件读取
	 */
    public static  List<String> getEmojiFile(Context context) {
        InputStream in = null;
        try {
        	List<String> list = new ArrayList<String>();
            in = context.getResources().getAssets()
                    .open("emoji_2");
            // 将文件读取到一个InputStreamReader，并指定UTF-8编码格式
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            // 再将InputStreamReader读取到BufferReader
            BufferedReader br = new BufferedReader(reader);
            
            String line;
            while ((line = br.readLine()) != null) {
				list.add(line);
			}
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the underlying stream after a successful return as well.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
