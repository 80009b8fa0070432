/* Stand-in for the FFmpeg wrapper com.frank.ffmpeg (a JNI library no registry serves). */
package com.frank.ffmpeg.handler;

import android.os.Handler;

import com.frank.ffmpeg.listener.OnHandleListener;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the FFmpeg wrapper's handler (a JNI library no registry serves). It runs the
 * command with the ffmpeg binary found on the PATH and reports to the listener on the calling
 * thread; executeSync returns after onEnd. It keeps no state, so a listener may start the next
 * command from inside onEnd.
 */
public class FFmpegHandler {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");

    /** The handler is not needed: callbacks run on the calling thread. */
    public FFmpegHandler(Handler handler) {
    }

    public void executeSync(String[] cmd, OnHandleListener listener) {
        if (cmd == null || cmd.length == 0 || cmd[0].isEmpty()) {
            listener.onEnd(-1, "empty command");
            return;
        }
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        args.addAll(1, Arrays.asList("-nostdin", "-hide_banner"));
        listener.onBegin();
        String last = "";
        int code;
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();
            Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            long durationMs = 0;
            int c;
            while ((c = in.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) continue;
                last = line.toString();
                line.setLength(0);
                listener.onMsg(last);
                Matcher m = DURATION.matcher(last);
                if (durationMs == 0 && m.find()) {
                    durationMs = toMs(m);
                }
                m = TIME.matcher(last);
                if (durationMs > 0 && m.find()) {
                    listener.onProgress((int) Math.min(100, toMs(m) * 100 / durationMs), (int) durationMs);
                }
            }
            code = process.waitFor();
        } catch (Exception e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            listener.onEnd(-1, String.valueOf(e.getMessage()));
            return;
        }
        listener.onEnd(code, code == 0 ? "success" : last);
    }

    private static long toMs(Matcher m) {
        return (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60) * 1000
                + Math.round(Double.parseDouble(m.group(3)) * 1000);
    }
}
