package com.hd.net.response;

/**
 * The post or studio a post page belongs to.
 */
public class PostWriter extends BaseSerializable {
    private String studioDescription;

    public String getStudioDescription() {
        return studioDescription;
    }

    public void setStudioDescription(String studioDescription) {
        this.studioDescription = studioDescription;
    }
}
