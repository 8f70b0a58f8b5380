package com.hd.net.response;

/**
 * Paging of a comment list (field type only).
 */
public class PostCommentsPage extends BaseSerializable {
}
