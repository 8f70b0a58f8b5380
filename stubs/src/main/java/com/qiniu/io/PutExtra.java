// Stand-in for the Qiniu SDK upload options: the x: params sent along and echoed back.
package com.qiniu.io;

import java.util.Map;

public class PutExtra {
    public Map<String, String> params;
}
