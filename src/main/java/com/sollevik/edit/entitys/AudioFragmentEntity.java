package com.sollevik.edit.entitys;

/**
 * A marked point of an audio: its time in ms and a text.
 */
public class AudioFragmentEntity {
    private int time;
    private String str;

    public AudioFragmentEntity(int time, String str) {
        this.time = time;
        this.str = str;
    }

    public int getTime() {
        return time;
    }

    public String getStr() {
        return str;
    }
}
