package com.peldavan.net.bean;

/**
 * One points record, filled by ParserEngine.parserPointList. The list screen marks the first
 * record of each month as a chapter title and keeps the month as its chapterTitle.
 */
public class XTdouDetailBean {

    private String title;
    private String time;
    private int count;
    private boolean isChapterTitle;
    private String chapterTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChapterTitle() {
        return isChapterTitle;
    }

    public void setChapterTitle(boolean isChapterTitle) {
        this.isChapterTitle = isChapterTitle;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }
}
