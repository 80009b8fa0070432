package com.viterbi.common.entity;

import java.io.Serializable;

/**
 * One audio file of the lists and of the picker's "audio" result. duration is display text
 * ("mm:ss"), lastModified in ms, format the extension (mp3, wav, m4a, ogg, aac, flac or "0").
 * The getters and setters under a second name read and write the same field.
 */
public class AudioEntity implements Serializable {
    private long id;
    private String name;
    private String path;
    private String duration;
    private long lastModified;
    private String singer;
    private long size;
    private String format;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getTime() {
        return lastModified;
    }

    public long getDate() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setArtist(String artist) {
        this.singer = artist;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return format;
    }

    public void setType(String type) {
        this.format = type;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
