package com.sollevik.edit.entitys;

/**
 * JSON body of the short-speech request; the field names are the API's.
 */
public class BaiDuAudioEntity {
    private String format;
    private int rate;
    private int channel;
    private String cuid;
    private String token;
    private int dev_pid;
    private String speech;//Base64 of the audio
    private int len;//audio bytes before Base64

    public void setFormat(String format) {
        this.format = format;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDev_pid(int dev_pid) {
        this.dev_pid = dev_pid;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public void setLen(int len) {
        this.len = len;
    }
}
