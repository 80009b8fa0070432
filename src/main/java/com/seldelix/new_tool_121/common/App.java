package com.seldelix.new_tool_121.common;

import com.viterbi.common.base.VTBApplication;

/**
 * The application. channel names the distribution channel (passed to CoreManager and shown on the
 * privacy page); appPrivacy is the app's own note shown under the privacy policy.
 */
public class App extends VTBApplication {
    public static String channel = "official";
    public static String appPrivacy = "本应用在本机处理您选择的音频和视频文件；使用语音转文字时，录音会发送到语音识别服务进行识别，识别完成后不做保存。";
}
