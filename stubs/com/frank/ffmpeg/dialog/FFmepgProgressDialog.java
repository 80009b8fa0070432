/* Stand-in for the FFmpeg wrapper com.frank.ffmpeg (a JNI library no registry serves). */
package com.frank.ffmpeg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the FFmpeg wrapper's progress dialog (a JNI library no registry serves): a plain
 * dialog with a title and a bar from 0 to 100. The builder's setters may be called from any thread.
 */
public class FFmepgProgressDialog extends Dialog {

    public FFmepgProgressDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private TextView title;
        private ProgressBar bar;

        public Builder(Context context) {
            this.context = context;
        }

        public FFmepgProgressDialog create() {
            FFmepgProgressDialog dialog = new FFmepgProgressDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            title = new TextView(context);
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            layout.addView(title);
            layout.addView(bar);
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            return dialog;
        }

        public void setTitle(String text) {
            onMain(() -> title.setText(text));
        }

        public void setProgress(int progress) {
            onMain(() -> bar.setProgress(progress));
        }

        private void onMain(Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                main.post(r);
            }
        }
    }
}
