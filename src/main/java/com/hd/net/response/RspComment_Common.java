package com.hd.net.response;

/**
 * A comment in the older comment replies (field type only).
 */
public class RspComment_Common extends BaseSerializable {
}
