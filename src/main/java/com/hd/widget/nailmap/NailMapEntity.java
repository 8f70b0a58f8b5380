/*
 * Plain serializable holder of getters and setters with no logic of its own.
 */
package com.hd.widget.nailmap;

import java.io.Serializable;

/**
 * A danmu pinned on a picture: text or recorded voice, placed at xScale/yScale on the picture.
 */
public class NailMapEntity implements Serializable {
    /**
     * In entities from the comment bar, TEXT fills content, while AUDIO fills audioPath,
     * audioFileName and duration.
     */
    private CommentType viewType;
    private String content;
    private String audioPath;
    private String audioFileName;
    /**
     * Not set by the comment bar, which fills only the local path and file name.
     */
    private String audioUrl;
    /**
     * Whole seconds; notes from the comment bar carry 1 to 30.
     */
    private int duration;
    private String headImgPath;
    private int playMode;
    private float xScale;
    private float yScale;

    public CommentType getViewType() {
        return viewType;
    }

    public void setViewType(CommentType viewType) {
        this.viewType = viewType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public float getxScale() {
        return xScale;
    }

    public void setxScale(float xScale) {
        this.xScale = xScale;
    }

    public float getyScale() {
        return yScale;
    }

    public void setyScale(float yScale) {
        this.yScale = yScale;
    }

    /**
     * Tells which fields of an entity carry its comment.
     */
    public enum CommentType {
        TEXT, AUDIO
    }
}
