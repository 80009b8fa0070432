package com.sollevik.edit.entitys;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A sound effect of the bundled asset lists; the field names are the JSON keys.
 */
@Entity
public class MusicDbEntity {
    /**
     * Boxed Long so a new row can carry null and receive its key from Room on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Long _id;
    private long id;
    private String title;
    private int play_times;
    private int duration;//s
    private String chaper;//display name
    private String large_img;
    private String small_img;
    private String audio_url;
    private String mp3_url;
    private String intro;
    private String classes;
    @Ignore
    private String savePath;//"" while not downloaded
    @Ignore
    private int time;//ms

    public Long get_id() {
        return _id;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPlay_times() {
        return play_times;
    }

    public int getDuration() {
        return duration;
    }

    public String getChaper() {
        return chaper;
    }

    public String getLarge_img() {
        return large_img;
    }

    public String getSmall_img() {
        return small_img;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getMp3_url() {
        return mp3_url;
    }

    public String getIntro() {
        return intro;
    }

    public String getClasses() {
        return classes;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
