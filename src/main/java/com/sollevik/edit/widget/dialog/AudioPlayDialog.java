/*
 * Shows a dialog that plays one audio file, named by the path in its arguments, with a play/pause
 * button, a seek bar and time labels. A MediaPlayerUtil is built with a main-thread handler, and
 * each message it receives refreshes the seek bar and the current time. When preparation finishes,
 * the bar's maximum and the total time are set and playback starts. Seek bar values and player
 * positions are both milliseconds. onDestroyView releases the player.
 */
package com.sollevik.edit.widget.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.utils.MediaPlayerUtil;

import java.io.File;

/**
 * 试听处理后的音频：打开即播放，播放/暂停、拖动进度，关闭时释放播放器
 */
public class AudioPlayDialog extends DialogFragment {

    private MediaPlayerUtil player;
    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView tvCurrent;

    /**
     * The path travels in the arguments Bundle, so a recreated fragment still finds it.
     */
    public static AudioPlayDialog newInstance(String path) {
        AudioPlayDialog dialog = new AudioPlayDialog();
        Bundle args = new Bundle();
        args.putString("path", path);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vba_dialog_audio_play, container, false);
        String path = getArguments().getString("path");
        ((TextView) view.findViewById(R.id.tv_name)).setText(new File(path).getName());
        TextView tvDuration = view.findViewById(R.id.tv_duration);
        tvCurrent = view.findViewById(R.id.tv_current);
        seekBar = view.findViewById(R.id.seekBar);
        ivPlay = view.findViewById(R.id.iv_play);

        // Each empty message from the player's ticker, about every 100 ms, copies the current
        // position into the seek bar and the label.
        player = new MediaPlayerUtil(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                seekBar.setProgress(player.getcurrentduring());
                tvCurrent.setText(VTBStringUtils.durationToString(player.getcurrentduring()));
            }
        });
        // The prepared callback sizes the seek bar in milliseconds before starting playback, so
        // progress values and seekTo positions share one unit. Completion switches the icon back
        // to play.
        player.startMusic(path, mp -> {
            seekBar.setMax(player.getDuring());
            tvDuration.setText(VTBStringUtils.durationToString(player.getDuring()));
            player.rePlayMusic();
            ivPlay.setImageResource(R.mipmap.vba_ic_stop);
        }, mp -> ivPlay.setImageResource(R.mipmap.vba_ic_play));

        ivPlay.setOnClickListener(v -> {
            // isPlaying is false both when paused and before preparation. A tap in either state
            // calls rePlayMusic, which does nothing until the file is prepared.
            if (player.isPlaying()) {
                player.pauseMusic();
                ivPlay.setImageResource(R.mipmap.vba_ic_play);
            } else {
                player.rePlayMusic();
                ivPlay.setImageResource(R.mipmap.vba_ic_stop);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress called by the handler also fires this listener, so only drags by the
                // user seek; otherwise each tick would seek the player to where it already is.
                if (fromUser) {
                    player.seekTo(progress);
                    tvCurrent.setText(VTBStringUtils.durationToString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the ticker and frees the player once the views it updates are gone.
        player.release();
    }
}
