/*
 * One message in a conversation with the secretary: its text, an int contentType, the sender's
 * head portrait and a localData flag, marked as a LIST bean.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * A message between the user (contentType 0) and the secretary.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspMyQuestion extends BaseSerializable {
    private String content;
    private int contentType;
    private String headPortrait;
    /**
     * Set through setLocalData; a message built without that call keeps Java's default false.
     */
    private boolean localData;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setLocalData(boolean localData) {
        this.localData = localData;
    }
}
