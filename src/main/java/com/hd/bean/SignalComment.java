/*
 * Holds one comment's data as bean properties: a voice duration, a flag marking a voice comment, a
 * picture string and a content path. It extends BaseSerializable, and each field is read or
 * written only through its getter and setter pair.
 */
package com.hd.bean;

import com.hd.net.response.BaseSerializable;

public class SignalComment extends BaseSerializable {
    private int voiceTime;

    /**
     * 是否是语音评论
     */
    private boolean isVoice;

    private String pic;

    private String content_path;

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean isVoice) {
        this.isVoice = isVoice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent_path() {
        return content_path;
    }

    public void setContent_path(String content_path) {
        this.content_path = content_path;
    }

}
