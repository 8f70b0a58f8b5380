package com.hd.widget.city;

import java.util.List;

/**
 * State of one wheel, kept in its tag: the rows and the index of the highlighted row.
 */
public class WheelBin {

    private List<TextInfo> tList;
    private int lastPosition;

    public List<TextInfo> gettList() {
        return tList;
    }

    public void settList(List<TextInfo> tList) {
        this.tList = tList;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * One row: its text and whether it is the highlighted one.
     */
    public static class TextInfo {

        private String content;
        private boolean selected;

        public TextInfo(String content, boolean selected) {
            this.content = content;
            this.selected = selected;
        }

        public String getContent() {
            return content;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
