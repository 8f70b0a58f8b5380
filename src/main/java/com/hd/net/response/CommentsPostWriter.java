package com.hd.net.response;

/**
 * The post of a comment page (field type only).
 */
public class CommentsPostWriter extends BaseSerializable {
}
