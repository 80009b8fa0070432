/*
 * Builds option lists of audio formats, bitrates and sample rates. Each call returns a new mutable
 * list, so a caller may change it without affecting later calls.
 */
package com.sollevik.edit.data.type;

import com.viterbi.common.entity.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频格式、录音比特率和采样率的可选项（value 用于命令，name 显示）
 */
public class AudioPresets {

    public static List<OptionItem> getFormats() {
        List<OptionItem> list = new ArrayList<>();
        for (String format : new String[]{"wav", "mp3", "aac", "m4a", "flac"}) {
            list.add(new OptionItem(format, format));
        }
        return list;
    }

    public static List<OptionItem> getBitrates() {
        List<OptionItem> list = new ArrayList<>();
        for (String bitrate : new String[]{"64000", "128000", "192000", "256000", "320000"}) {
            // The second string drops the last three characters, so "128000" becomes "128kbps",
            // while the first keeps the full number.
            list.add(new OptionItem(bitrate, bitrate.substring(0, bitrate.length() - 3) + "kbps"));
        }
        return list;
    }

    public static List<OptionItem> getSampleRates() {
        List<OptionItem> list = new ArrayList<>();
        // For example, "44100" gets the second string "44100Hz".
        for (String sampleRate : new String[]{"16000", "22050", "44100", "48000"}) {
            list.add(new OptionItem(sampleRate, sampleRate + "Hz"));
        }
        return list;
    }
}
