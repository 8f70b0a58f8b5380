package com.hd;

import com.hd.bean.AddressData;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state shared between screens.
 */
public class AppConstants {

    /** Province → city → area tree, filled once from the address database. */
    public static List<AddressData> ADDRESS_LIST = new ArrayList<AddressData>();

    /** Barrage (danmaku) on or off; stored under the "isBarrage" preference. */
    public static boolean isBarrage = true;

    /** Set when isBarrage is toggled, cleared by the first post bound afterwards. */
    public static boolean isStateChange = false;

    /** Upload token; null until fetched. */
    public static String token;
}
