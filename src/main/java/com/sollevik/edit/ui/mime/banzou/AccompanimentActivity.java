/*
 * Plays an audio file passed in the launching intent under "path", showing its total length, a
 * seek bar and the current position. initView reads the path, fills the length label and starts a
 * one-second timer. The play button creates the player on the first press and toggles play and
 * pause after that, while the timer copies the player position into the seek bar and label only
 * during playback. Save asks for confirmation, then shows a toast and closes the screen, and
 * onDestroy releases the player and stops the timer.
 */
package com.sollevik.edit.ui.mime.banzou;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaActivityAccompanimentBinding;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 *@Name:         AccompanimentActivity
 *@Description:  伴奏提取
 */
public class AccompanimentActivity extends WrapperBaseActivity<VbaActivityAccompanimentBinding, BasePresenter> {

    /**
     * Created in initView before the timer starts; the timer and listeners use it without null
     * checks.
     */
    private MediaPlayerUtil playerUtil;
    private String audioPath;
    /**
     * Toggled by the play button and cleared on completion and in onDestroy; the timer requires it
     * together with isPlaying, so ticks while paused do nothing.
     */
    private boolean isPlay;
    /**
     * Kept so onDestroy can dispose the timer.
     */
    Disposable observable = null;

    private void setObservable() {
        // Guard so a repeated call does not start a second timer.
        if (observable == null) {
            // First tick after one second, then every second; observed on the main thread so the
            // views can be updated.
            observable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long integer) throws Throwable {
                            if (isPlay && playerUtil.isPlaying()) {
                                LogUtil.log("-------------------", "定时器" + playerUtil.getcurrentduring());
                                // Progress uses the same player value range as the max set from
                                // getDuring in onPrepared.
                                binding.seekBar.setProgress(playerUtil.getcurrentduring());
                                binding.tvCurrent.setText(VTBStringUtils.durationToString(playerUtil.getcurrentduring()));
                            }
                        }
                    });
        }
    }


    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag while paused moves only the thumb, with no seek.
                if (playerUtil.isPlaying()) {
                    playerUtil.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public void initView() {
        playerUtil = new MediaPlayerUtil(null);
        initToolBar("伴奏提取");
        setToolBarBg(null);
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));

        getImageViewLeft().setImageResource(R.mipmap.vba_ic_back_two);
        audioPath = getIntent().getStringExtra("path");
        // Read from the file itself, so the length shows before the player exists.
        long duration = VTBStringUtils.getLocalVideoDuration(audioPath);
        String dateStr = VTBStringUtils.millisecondsConvertToHMS(duration);
        binding.tvDuration.setText(dateStr);
        // The timer runs for the whole life of the screen, not just while playing.
        setObservable();
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_play) {
            // Flipped first, so true means this press starts or resumes playback.
            isPlay = !isPlay;
            if (isPlay) {
                // On the first press the player is created and prepared; later presses just resume
                // it.
                if (playerUtil.meaIsNull()) {
                    playerUtil.startMusic(audioPath, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback begins only once preparation finishes, and the seek bar max
                            // is set here because the length is known only then.
                            playerUtil.rePlayMusic();
                            int duration = playerUtil.getDuring();
                            binding.seekBar.setMax(duration);
                        }
                    }, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Resets the UI so the next press flips isPlay back to true and plays
                            // again.
                            isPlay = false;
                            binding.seekBar.setProgress(0);
                            binding.tvCurrent.setText("00:00");
                        }
                    });
                } else {
                    playerUtil.rePlayMusic();
                }

            } else {
                playerUtil.pauseMusic();
            }
        } else if (id == R.id.tv_save) {//保存
            // Confirmation dialog with an empty title; only confirm acts.
            DialogUtil.showConfirmDialog(mContext, "", getString(R.string.toast_warn_error_05), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    ToastHelper.show(getString(R.string.toast_warn_success_save));
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_accompaniment);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before release so a tick arriving before disposal skips the player.
        isPlay = false;
        if (playerUtil != null) {
            playerUtil.release();
        }
        if (observable != null) {
            observable.dispose();
        }
    }
}
