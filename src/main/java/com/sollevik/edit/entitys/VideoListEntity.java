/*
 * Plain mutable holder for one device video, built with the default constructor and filled through
 * setters: a url, a title, display-ready duration text, a size and a lastModified value.
 */
package com.sollevik.edit.entitys;

/**
 * A device video row of the lists.
 */
public class VideoListEntity {
    private String url;
    private String title;
    private String duration;//formatted
    /**
     * Only written in this class: it has a setter but no getter.
     */
    private long size;
    private long lastModified;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
