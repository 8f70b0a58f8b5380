package com.hd.net.response;

/**
 * The topic post of a topic page (field type only).
 */
public class ZhuanTiChildThemePost extends BaseSerializable {
}
