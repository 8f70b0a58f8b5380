package com.hd.net.response;

/**
 * A comment in the older post replies (field type only).
 */
public class PostComment extends BaseSerializable {
}
