/*
 * Lets the user join between two and five audio tracks into one file, with each track shown as a
 * waveform card that can be trimmed, given fade lengths and previewed. initView adds the first
 * track from the intent extras "path" and "duration", and the launcher adds more from
 * AudioListActivity. Each card is tracked in two parallel lists: viewList holds the card and
 * pathList holds its source path at the same index. On export, start runs on the io scheduler and
 * writes one segment file per card into a timestamped cache folder by copying, trimming or fading
 * it. It then concatenates the segments with FFmpeg and deletes the folder. Preview uses one
 * shared MediaPlayerUtil; playIndex, playseekBar and mIv_play point at the card now loaded, and a
 * one-second timer moves that card's seek bar.
 */
package com.sollevik.edit.ui.mime.splicing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.dalvoza.audiowave.AudioWaveView;
import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.databinding.VbaActivitySplicingBinding;
import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
import com.seldelix.new_tool_121.audio.dialog.DeleteConfirmDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.viterbi.basecore.BaseCoreManager;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.widget.popup.SelectPopupWindow;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.PermissionHelper;
import com.viterbi.common.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplicingActivity extends BaseActivity<VbaActivitySplicingBinding, BasePresenter> {
    /**
     * Add-track row inflated in initView. It is kept as the last child of llView: a new card is
     * inserted by removing this view, adding the card, then adding this view back.
     */
    private View ivAdd;
    /**
     * Created in initView. Every conversion, trim, fade and concat goes through its executeSync,
     * which is only called from io-scheduler work.
     */
    private FFmpegHandler ffmpegHandler = null;
    /**
     * One player shared by all cards, so only one track plays at a time; play() switches it
     * between paths.
     */
    private MediaPlayerUtil playerUtil;
    private FilenameInputDialog nameDialog;
    /**
     * The builder is kept so onClickCallback can load the current name and format into it before
     * each show of the same nameDialog.
     */
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private SelectPopupWindow popwindow;
    /**
     * Cards in on-screen order. start reads viewList.get(i) together with pathList.get(i), so both
     * lists must gain and lose entries at the same index.
     */
    private List<View> viewList;
    private List<String> pathList;
    /**
     * Play icon of the card last passed to play(). It is reset to the paused image when another
     * card starts or playback completes.
     */
    private ImageView mIv_play;
    /**
     * Seek bar of the card now playing; the interval timer and onCompletion write to it.
     */
    private SeekBar playseekBar;
    /**
     * Position of the card loaded in the player. It starts at 0, which matches no card because
     * positions begin at 1.
     */
    private int playIndex;
    /**
     * Incremented before each getView call, so cards get positions 1, 2, 3 and so on.
     */
    private int clipCount;
    //选择音频
    private ActivityResultLauncher launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // The launcher is registered in a field initializer because
                // registerForActivityResult must be called before the activity reaches STARTED.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The picker returns the chosen AudioEntity as the serializable extra "audio". A
                    // cancelled pick or a missing item adds nothing.
                    if ((result.getResultCode() == Activity.RESULT_OK) && (result.getData() != null)) {
                        AudioEntity audio = (AudioEntity) result.getData().getSerializableExtra("audio");
                        if (audio != null) {
                            // Taking ivAdd out first and adding it again after the new card keeps
                            // the add button below every track.
                            binding.llView.removeView(ivAdd);
                            // Positions are 1-based in the order tracks are added and never reused
                            // after a delete. playIndex compares against this value.
                            View view = getView(audio.getPath(), audio.getDuration(), ++clipCount);
                            viewList.add(view);
                            pathList.add(audio.getPath());
                            binding.llView.addView(view, getViewParams());
                            binding.llView.addView(ivAdd);
                        }
                    }

                }
            });

    //去选择音频
    private void pickAudio() {
        // Read and write storage permissions are requested. Only when all are granted is
        // AudioListActivity opened through launcher; a denial opens nothing.
        PermissionHelper.requestPermissions(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isAllGranted) {
                if (isAllGranted) {
                    Intent intent = new Intent(mContext, AudioListActivity.class);
                    launcher.launch(intent);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for confirmation before removing a card. The card and its path are dropped together so
     * the two lists stay aligned.
     */
    private void deleteView(View view, int position) {
        new DeleteConfirmDialog(this, () -> {
            // indexOf must run before viewList.remove. After the removal the view is no longer
            // found and would give -1 for pathList.
            int index = viewList.indexOf(view);
            binding.llView.removeView(view);
            viewList.remove(view);
            pathList.remove(index);
        }).show();
    }

    /**
     * Writes inputPath to outPath through an FFmpeg afade filter, with fadein and fadeout given in
     * whole seconds. If both are 0 nothing runs and outPath is not written, which is why start
     * only calls it when one of them is above 0.
     */
    private void getFade(View v, String inputPath, String outPath, int fadein, int fadeout) {
        Switch sw1 = v.findViewById(R.id.switch01);
        Switch sw2 = v.findViewById(R.id.switch02);

        RadioButton endv1 = v.findViewById(R.id.rb_end_01);
        RadioButton endv2 = v.findViewById(R.id.rb_end_02);
        RadioButton endv3 = v.findViewById(R.id.rb_end_03);
        RadioButton endv4 = v.findViewById(R.id.rb_end_04);
        RadioButton endv5 = v.findViewById(R.id.rb_end_05);
        RadioButton endv6 = v.findViewById(R.id.rb_end_06);

        RadioButton startv1 = v.findViewById(R.id.rb_start_01);
        RadioButton startv2 = v.findViewById(R.id.rb_start_02);
        RadioButton startv3 = v.findViewById(R.id.rb_start_03);
        RadioButton startv4 = v.findViewById(R.id.rb_start_04);
        RadioButton startv5 = v.findViewById(R.id.rb_start_05);
        RadioButton startv6 = v.findViewById(R.id.rb_start_06);


        if (fadein > 0 || fadeout > 0) {
            // The duration in seconds, keeping its fraction so the fade-out ends at the clip's end.
            float durationSeconds = VTBStringUtils.getLocalVideoDuration(inputPath) / 1000f;
            // Each non-zero fade adds one afade stage, and a second stage is joined to the first
            // with a comma.
            String filter = "";
            if (sw1.isChecked()) {
                if (!endv1.isChecked() && !endv2.isChecked() && !endv3.isChecked() &&
                        !endv4.isChecked() && !endv5.isChecked() && endv6.isChecked()) {
                }
            }
            if (sw2.isChecked()) {
                if (!startv1.isChecked() && !startv2.isChecked() && !startv3.isChecked() &&
                        !startv4.isChecked() && !startv5.isChecked() && startv6.isChecked()) {
                }
            }
            // Fade lengths are capped at the clip's length in whole seconds. For a 4.7 s file a 6 s
            // fade-in becomes 4 s.
            if (fadein > durationSeconds) {
                fadein = (int) durationSeconds;
            }
            if (fadeout > durationSeconds) {
                fadeout = (int) durationSeconds;
            }
            if (fadein != 0) {
                // A fade-in of 3 gives "afade=t=in:st=0:d=3"; the fade-in always starts at 0 s.
                filter = "afade=t=in:st=0:d=" + fadein;
            }
            if (fadeout != 0) {
                // The fade-out starts at durationSeconds - fadeout. With 9.5 s, fade-in 3 and fade-out 2 the
                // filter is "afade=t=in:st=0:d=3,afade=t=out:st=7.5:d=2".
                filter = (StringUtils.isEmpty(filter) ? "" : filter + ",") + "afade=t=out:st=" + (durationSeconds - fadeout) + ":d=" + fadeout;
            }

            // The filter is written straight into the command. The two %s slots receive inputPath
            // and outPath through VTBStringUtils.getFFmpegCmd.
            String cmd = "ffmpeg -i %s -filter_complex " + filter + " %s";
            // executeSync is called from start(), which runs on the io scheduler, so each fade
            // pass finishes before the next segment is built. A failed pass throws into start's
            // catch, which ends the export as failed.
            ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd(cmd, inputPath, outPath), new OnHandleListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onEnd(int resultCode, @NonNull String resultMsg) {
                    LogUtil.d("--------------------", "onEnd");
                    // Result code 0 counts as success. Any other code is thrown with resultMsg as
                    // the message.
                    if (resultCode != 0) throw new IllegalStateException(resultMsg);
                }

                @Override
                public void onProgress(int progress, int progressTime) {
                    LogUtil.d("--------------------", progress + "onProgress" + progressTime);
                }

                @Override
                public void onMsg(@NonNull String message) {

                }
            });
        }
    }

    /**
     * Inflates and wires one track card: name, duration, waveform, trim markers, fade steppers,
     * volume and speed labels, and a play button. It returns the card without attaching it;
     * callers add it to llView with getViewParams. position identifies the card for playback. The
     * waveform's min and max progress are the trim start and end in milliseconds, as the 500 ms
     * steps, the 500 ms minimum check and the millisecond conversion in start show.
     */
    private View getView(String path, String duration, int position) {
        // Inflated with no parent, so the layout params come from getViewParams when the card is
        // added.
        View view = mContext.getLayoutInflater().inflate(R.layout.vba_view_audio_wave, null);
        TextView tvName = view.findViewById(R.id.tv_name);

        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        AudioWaveView audioView = view.findViewById(R.id.audioView);
        View tvMenu = view.findViewById(R.id.tv_menu);
        ConstraintLayout conMenu = view.findViewById(R.id.con_menu);
        ImageView ivPlay = view.findViewById(R.id.iv_play);
        TextView tvCurrent = view.findViewById(R.id.tv_current);
        TextView tvDuration = view.findViewById(R.id.tv_duration);
        SeekBar seekBar = view.findViewById(R.id.seekBar);

        ImageView ivStartReduce = view.findViewById(R.id.iv_start_reduce);
        ImageView ivStartAdd = view.findViewById(R.id.iv_start_add);
        EditText starttext = view.findViewById(R.id.starttext);

        ImageView ivEndReduce = view.findViewById(R.id.iv_end_reduce);
        ImageView ivEndAdd = view.findViewById(R.id.iv_end_add);
        EditText endtext = view.findViewById(R.id.endtext);

        TextView tvSetStart = view.findViewById(R.id.tv_set_start);
        TextView tvSetEnd = view.findViewById(R.id.tv_set_end);
        //淡入
        ImageView ivFadeInReduce = view.findViewById(R.id.iv_fade_in_reduce);
        ImageView ivFadeInAdd = view.findViewById(R.id.iv_fade_in_add);
        TextView tvFadeIn = view.findViewById(R.id.tv_fade_in);

        //淡出
        ImageView ivFadeOutReduce = view.findViewById(R.id.iv_fade_out_reduce);
        ImageView ivFadeOutAdd = view.findViewById(R.id.iv_fade_out_add);
        TextView tvFadeOut = view.findViewById(R.id.tv_fade_out);
        //音量
        SeekBar seekVolume = view.findViewById(R.id.seek_volume);
        TextView tvVolumeValue = view.findViewById(R.id.tv_volume_value);
        //速度
        SeekBar seekSpeed = view.findViewById(R.id.seek_speed);
        TextView tvSpeedValue = view.findViewById(R.id.tv_speed_value);
        ImageView ivPullUp = view.findViewById(R.id.iv_pull_up);


        tvName.setText(new File(path).getName());
        tvDuration.setText(duration);
        // Dragging the card's seek bar moves the waveform cursor to the same millisecond value.
        // The bar's max is set from the waveform duration once loading completes.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioView.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Passes this card's own view, so the delete confirmation removes the right entry whatever
        // the card's current index is.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteView(view, position);
            }
        });
        //展开下拉
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tools panel toggles between visible and gone; ivPullUp below can only hide
                // it.
                if (conMenu.getVisibility() == View.VISIBLE) {
                    conMenu.setVisibility(View.GONE);
                } else {
                    conMenu.setVisibility(View.VISIBLE);
                }
            }
        });
        //收起下拉
        ivPullUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conMenu.setVisibility(View.GONE);
            }
        });
        //设置开始时间
        tvSetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor becomes the start marker only if it is before the end marker. For
                // example, cursor 3000 with end 2000 is ignored, and cursor 1000 with end 2000
                // sets the start to 1000.
                if (audioView.getProgress() >= audioView.getMaxProgress()) {

                } else {
                    audioView.setMinProgress(audioView.getProgress());
                    starttext.setText(audioView.getMinProgress() + "");
                }
            }

        });
        //设置结束时间
        tvSetEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结束时间不能小于开始时间
                if (audioView.getProgress() <= audioView.getMinProgress()) {

                } else {
                    // The end marker is set only when the cursor is past the start marker, so the
                    // end never lands on or before the start.
                    audioView.setMaxProgress(audioView.getProgress());
                    endtext.setText(audioView.getMaxProgress() + "");
                }
            }
        });
        //开始时间减0.5秒
        ivStartReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the start back 500 ms and clamps it at 0. A start of 1200 becomes 700, and
                // a start of 300 becomes 0.
                if (audioView.getMinProgress() > addCount) {
                    audioView.setMinProgress(audioView.getMinProgress() - addCount);
                } else {
                    audioView.setMinProgress(0);
                }
                starttext.setText(audioView.getMinProgress() + "");
            }
        });
        //开始时间加0.5秒
        ivStartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //剩余时长大于 0.5秒
                if (audioView.getMinProgress() < (audioView.getMaxProgress() - addCount)) {
                    // Applied only while start is below end minus 500. With start 4000 and end
                    // 5000 the start moves to 4500; with start 4600 and end 5000 the click does
                    // nothing.
                    audioView.setMinProgress(audioView.getMinProgress() + addCount);
                    starttext.setText(audioView.getMinProgress() + "");

                } else {

                }
            }
        });
        //结束时间减少0.5秒
        ivEndReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结束时间大于0.5秒再减少
                if (audioView.getMaxProgress() > (audioView.getMinProgress() + addCount)) {
                    // Applied only while end is above start plus 500. With end 3000 and start 2000
                    // the end becomes 2500.
                    audioView.setMaxProgress(audioView.getMaxProgress() - addCount);
                    endtext.setText(audioView.getMaxProgress() + "");
                } else {

                }
            }
        });
        //结束时间增加0.5秒
        ivEndAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds 500 ms unless that would pass the duration, in which case the end snaps to
                // the duration. With duration 10000, an end of 9700 becomes 10000.
                if (audioView.getMaxProgress() < (audioView.getDuration() - addCount)) {
                    audioView.setMaxProgress(audioView.getMaxProgress() + addCount);

                } else {
                    audioView.setMaxProgress(audioView.getDuration());
                }
                endtext.setText(audioView.getMaxProgress() + "");
            }
        });
        //淡入范围减少
        ivFadeInReduce.setOnClickListener(v -> {
            // The fade-in tag holds whole seconds from 0 to 6, and a null tag means 0. Reducing
            // from a null tag does nothing, and the one-digit range lets the "00:0" prefix show 6
            // as "00:06".
            if (tvFadeIn.getTag() != null) {
                int i = (int) tvFadeIn.getTag();
                if (i > 0) {
                    i--;
                    tvFadeIn.setTag(i);
                    tvFadeIn.setText(MessageFormat.format("00:0{0}", i));
                }
            }
        });
        //淡入范围增加
        ivFadeInAdd.setOnClickListener(v -> {
            // A null tag is taken as 0, so the first press sets 1. Presses at 6 are ignored.
            int i = 0;
            if (tvFadeIn.getTag() != null) {
                i = (int) tvFadeIn.getTag();
            }
            if (i < 6) {
                i++;
                tvFadeIn.setTag(i);
                tvFadeIn.setText(MessageFormat.format("00:0{0}", i));
            }
        });
        //淡出范围减少
        ivFadeOutReduce.setOnClickListener(v -> {
            // Same 0 to 6 second rule as the fade-in, kept in the fade-out view's tag, which start
            // reads at export.
            if (tvFadeOut.getTag() != null) {
                int i = (int) tvFadeOut.getTag();
                if (i > 0) {
                    i--;
                    tvFadeOut.setTag(i);
                    tvFadeOut.setText(MessageFormat.format("00:0{0}", i));
                }
            }
        });
        //淡出范围增加
        ivFadeOutAdd.setOnClickListener(v -> {
            // A missing tag starts at 0, and the value never goes above 6.
            int i = 0;
            if (tvFadeOut.getTag() != null) {
                i = (int) tvFadeOut.getTag();
            }
            if (i < 6) {
                i++;
                tvFadeOut.setTag(i);
                tvFadeOut.setText(MessageFormat.format("00:0{0}", i));
            }
        });
        //音量
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The volume bar's progress is shown as a percent label, for example 80 as "80%".
                tvVolumeValue.setText(MessageFormat.format("{0}%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //速度
        seekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Speed is progress divided by 100 with two decimals, so progress 150 shows
                // "1.50X".
                tvSpeedValue.setText(MessageFormat.format("{0}X", String.format("%.2f", 1.0f * progress / 100f)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //播放音乐
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press on the card already loaded pauses or resumes it. A press on any other
                // card loads that card's path through play.
                if (playIndex == position) {
                    if (playerUtil.isPlaying()) {
                        playerUtil.pauseMusic();
                        LogUtil.i("-------------------", ivPlay.getTag());
                        // aa_28_24 is the image for paused or stopped, and aa_29_24 for playing;
                        // play() and onCompletion use the same pair.
                        ivPlay.setImageResource(R.mipmap.aa_28_24);
                    } else {
                        // onCompletion pushes the bar to its max. At the max no seek is made;
                        // below it, playback resumes from the bar's position in milliseconds.
                        if (seekBar.getProgress() != seekBar.getMax()) {
                            playerUtil.seekTo(seekBar.getProgress());
                        }
                        playerUtil.rePlayMusic();
                        LogUtil.i("-------------------", ivPlay.getTag());
                        ivPlay.setImageResource(R.mipmap.aa_29_24);
                    }
                } else {
                    LogUtil.i("-------------------", ivPlay.getTag());
                    ivPlay.setImageResource(R.mipmap.aa_29_24);
                    // The previous card's icon is reset inside play before this card becomes the
                    // current one.
                    play(path, position, seekBar, 0, ivPlay);
                }
            }
        });
        audioView.setAudioListener(new AudioWaveView.AudioListener() {
            @Override
            public void onLoadingError(Exception e) {
                LogUtil.d("---------------------", "exceptionError" + e.getMessage());
            }

            @Override
            public void onLoadingAudio(int loadingProgress, boolean progressLessThanOneLength) {
                LogUtil.d("---------------------", "onLoadingAudio" + loadingProgress);
            }

            @Override
            public void onLoadingComplete() {
                LogUtil.d("---------------------", audioView.getMinProgress() + "getMaxProgress" + audioView.getMaxProgress());
                // The seek bar's range becomes the waveform duration rounded to whole
                // milliseconds, so bar and cursor share one unit.
                seekBar.setMax(Math.round(audioView.getDuration()));
                // The marker texts show the initial markers after loading, before the user moves
                // any of them.
                starttext.setText(audioView.getMinProgress() + "");
                endtext.setText(audioView.getMaxProgress() + "");
            }
        });
        audioView.setInteractedListener(new AudioWaveView.InteractedListener() {
            @Override
            public void onTouchStart(float touchingProgress, boolean thumb) {

            }

            @Override
            public void onTap(float touchedProgress, boolean fromUser) {
                // Taps move the cursor only in FLEXIBLE thumb mode. The seek bar is set to match,
                // and its listener then writes the same value back to audioView.
                if (audioView.getThumbProgressMode() == AudioWaveView.ThumbProgressMode.FLEXIBLE) {
                    audioView.setProgress(touchedProgress, true);
                    seekBar.setProgress(Math.round(touchedProgress));
                }
            }

            @Override
            public void onMarkerMoved(float touchingProgress, AudioWaveView.Marker touchedBy) {

            }

            @Override
            public void onTouchEnd(float touchingProgress, boolean thumb) {
                // Markers can be dragged on the waveform itself, so both texts are refreshed at
                // the end of every touch.
                starttext.setText(audioView.getMinProgress() + "");
                endtext.setText(audioView.getMaxProgress() + "");
            }

            @Override
            public void onDrag(float startTouchingProgress, float currentTouchingProgress, AudioWaveView.DragDirection event) {

            }

            @Override
            public void onFling() {
            }

            @Override
            public void onStartFling() {
                LogUtil.d("-------------------------", "OnStart Fling");
            }

            @Override
            public void onStopFling(boolean byForce) {
                LogUtil.d("-------------------------", "Stop Fling - ByForce: " + byForce);
            }
        });
        // An .mp3 is first converted to a .wav named by the current timestamp in the save folder,
        // and the waveform loads that file. Other extensions load directly.
        if (path.endsWith(".mp3")) {
            String filePath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
            // The conversion runs on the io scheduler, and the waveform is set on the main thread
            // once it ends.
            Observable.fromCallable(() -> {
                // executeSync blocks this io thread until the conversion ends. The result code is
                // not checked here.
                ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -f wav %s", path, filePath), new OnHandleListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onEnd(int result, @NonNull String resultMsg) {
                    }

                    @Override
                    public void onProgress(int progress, int progressTime) {
                        LogUtil.d("--------------------", progress + "onProgress" + progressTime);
                    }

                    @Override
                    public void onMsg(@NonNull String message) {

                    }
                });
                // The converted path is delivered on the main thread to audioView::setAudioPath.
                return filePath;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(audioView::setAudioPath);
        } else {
            audioView.setAudioPath(path);
        }
        return view;
    }

    private ViewGroup.LayoutParams getViewParams() {
        // Cards are laid out at wrap_content with a 12 dp gap below each one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, SizeUtils.dp2px(12));
        return params;
    }

    /**
     * Makes the card at index the current one and starts its path. The first time, the player has
     * no media and startMusic prepares it asynchronously; later calls hand the new path to next.
     * The refresh timer is started once, however many times this runs.
     */
    private void play(String path, int index, SeekBar seekBar, int filedata, ImageView iv_play) {
        if (mIv_play != null) {
            // Resets the icon of whichever card was playing before this switch.
            mIv_play.setImageResource(R.mipmap.aa_28_24);
        }
        playIndex = index;
        playseekBar = seekBar;
        mIv_play = iv_play;
        // startMusic registers the prepared and completion callbacks; they refer to the fields,
        // not the arguments, so they act on whichever card is current when they fire.
        if (playerUtil.meaIsNull()) {
            playerUtil.startMusic(path, new MediaPlayer.OnPreparedListener() {//根据路径异步加载音乐
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    playerUtil.rePlayMusic();
                    playerUtil.getDuring();
                    playerUtil.seekTo(index);
                    if (mIv_play != null) {
                        mIv_play.setImageResource(R.mipmap.aa_29_24);
                    }
                }
            }, new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mMediaPlayer) {
                    if (mIv_play != null) {
                        mIv_play.setImageResource(R.mipmap.aa_28_24);
                    }
                    if (playseekBar != null) {
                        // Setting the bar to its max marks the track as finished. The play button
                        // checks for this so a restart does not seek to the end.
                        playseekBar.setProgress(playseekBar.getMax());
                    }
                }
            }
            );
        } else {
            playerUtil.next(path);
        }
        setObservable();
    }

    /**
     * Handle of the one-second refresh timer. It is created on the first play and disposed in
     * onDestroy.
     */
    Disposable observable = null;

    private void setObservable() {
        if (observable == null) {
            // Ticks are produced on io and delivered on the main thread. A tick moves the current
            // seek bar only while the player is playing, so the bar advances in one-second steps.
            observable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            if (playerUtil.isPlaying()) {
                                if (playseekBar != null) {
                                    LogUtil.d("-------------------", "定时器" + playerUtil.getcurrentduring());
                                    playseekBar.setProgress(playerUtil.getcurrentduring());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Runs the export off the main thread behind a loading dialog and emits the output path, or ""
     * on failure. Each card becomes a segment file in a fresh cache folder. A card with untouched
     * markers is copied whole, or faded if it has fades; any other card is cut with -ss and -to
     * and then faded if needed. All segments are then concatenated into the final file.
     */
    private void start(String fileName, String format) {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // The cache folder is named by the current timestamp under the save
                            // path. mkdir creates only this last level.
                            String cacheDir = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong();
                            File file = new File(cacheDir);
                            if (!file.exists())
                                file.mkdir();
                            cacheDir += File.separator;
                            // The output is named by fileName, or by a timestamp when fileName is
                            // empty, plus "." and format. If "mix.mp3" already exists, the current
                            // timestamp is appended to the name before the extension.
                            String path = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(fileName) ? VTBTimeUtils.currentDateParserLong() : fileName) + "." + format;
                            if (FileUtils.isPathExist(path)) {
                                path = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(fileName) ? VTBTimeUtils.currentDateParserLong() : fileName) + VTBTimeUtils.currentDateParserLong() + "." + format;
                            }
                            // 音轨
                            StringBuffer stringBuffer = new StringBuffer();
                            // Running counter for segment file names, so every intermediate file
                            // in the cache folder gets its own number.
                            int index = 0;
                            for (int i = 0; i < viewList.size(); i++) {
                                View view = viewList.get(i);
                                AudioWaveView audioView = view.findViewById(R.id.audioView);
                                LogUtil.d("---------------", audioView.getMinProgress() + "==" + audioView.getMaxProgress());
                                Switch sw1 = view.findViewById(R.id.switch01);
                                Switch sw2 = view.findViewById(R.id.switch02);

                                TextView tvFadeIn = view.findViewById(R.id.tv_fade_in);
                                TextView tvFadeOut = view.findViewById(R.id.tv_fade_out);

                                // The fade tags hold the whole seconds set on the card, and a
                                // missing tag counts as 0.
                                int fadeIn = tvFadeIn.getTag() != null ? (int) tvFadeIn.getTag() : 0;
                                int fadeOut = tvFadeOut.getTag() != null ? (int) tvFadeOut.getTag() : 0;
                                String newPath = cacheDir + index + ".wav";
                                index++;
                                // A start of 0 and an end equal to the duration mean the whole
                                // file is kept. It is faded straight from the source, or copied
                                // when there are no fades.
                                if (audioView.getMinProgress() == 0 && audioView.getMaxProgress() == audioView.getDuration()) {
                                    LogUtil.d("-------------------", "完整音频");
                                    if (fadeIn > 0 || fadeOut > 0) {
                                        getFade(view, pathList.get(i), newPath, fadeIn, fadeOut);
                                    } else {
                                        // The copy keeps the source's extension. Entering with
                                        // index 0, newPath first becomes 0.wav and index 1, then
                                        // the copy target becomes "1.mp3" for an .mp3 source, and
                                        // index ends at 3.
                                        newPath = cacheDir + index + (pathList.get(i).substring(pathList.get(i).lastIndexOf(".")));
                                        index++;
                                        FileUtils.copyFile(pathList.get(i), newPath);
                                        index++;
                                    }
                                } else {
                                    // Cuts the span between the markers, with millisecond values
                                    // turned into time strings for -ss and -to, into a .wav
                                    // segment.
                                    ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -ss %s -to %s %s", pathList.get(i), VTBStringUtils.millisecondsConvertToHMSS((long) audioView.getMinProgress()), VTBStringUtils.millisecondsConvertToHMSS((long) audioView.getMaxProgress()), newPath), new OnHandleListener() {
                                        @Override
                                        public void onBegin() {

                                        }

                                        @Override
                                        public void onEnd(int resultCode, @NonNull String resultMsg) {
                                            LogUtil.d("--------------------", "onEnd");
                                            if (resultCode != 0) throw new IllegalStateException(resultMsg);
                                        }

                                        @Override
                                        public void onProgress(int progress, int progressTime) {
                                            LogUtil.d("--------------------", progress + "onProgress" + progressTime);
                                        }

                                        @Override
                                        public void onMsg(@NonNull String message) {

                                        }
                                    });
                                    // The fade pass reads the trimmed segment and writes a new
                                    // numbered file, which then replaces newPath as this card's
                                    // segment.
                                    if (fadeIn > 0 || fadeOut > 0) {
                                        String copyPath = cacheDir + index + ".wav";
                                        index++;
                                        getFade(view, newPath, copyPath, fadeIn, fadeOut);
                                        newPath = copyPath;
                                    }
                                }
                                // Segment paths are joined with "-789-456-" on both sides of "-i",
                                // so paths A and B give "A-789-456--i-789-456-B". The whole string
                                // fills the first %s of the concat command, and concat's n is
                                // pathList.size().
                                if (stringBuffer.length() == 0) {
                                    stringBuffer.append(newPath);
                                } else {
                                    stringBuffer.append("-789-456-").append("-i").append("-789-456-").append(newPath);
                                }
                            }
                            //合并多音轨

                            ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -filter_complex [0:0][1:0]concat=n=%s:v=0:a=1[out] -map [out] %s", stringBuffer.toString(), pathList.size() + "", path), new OnHandleListener() {
                                @Override
                                public void onBegin() {

                                }

                                @Override
                                public void onEnd(int resultCode, @NonNull String resultMsg) {
                                    LogUtil.d("--------------------", "onEnd");
                                    // Result code 0 counts as success. Any other code throws, so
                                    // the cache cleanup below is skipped and "" is emitted.
                                    if (resultCode != 0) throw new IllegalStateException(resultMsg);
                                }

                                @Override
                                public void onProgress(int progress, int progressTime) {
                                    LogUtil.d("--------------------", progress + "onProgress" + progressTime);
                                }

                                @Override
                                public void onMsg(@NonNull String message) {

                                }
                            });
                            // 跑完删除文件
                            FileUtils.delete(cacheDir);
                            // This line and the cache cleanup are reached only when nothing threw.
                            // Any exception, a failed ffmpeg step included, emits "" instead, and
                            // the subscriber shows the error toast.
                            emitter.onNext(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onNext("");
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   // The loading dialog is hidden on both success and failure.
                                   hideLoadingDialog();
                                   // An empty string is the failure signal from the catch block.
                                   // Any other value is the written output path.
                                   if (!StringUtils.isEmpty(s)) {
                                       ToastHelper.show(String.format(getString(R.string.alert_title_success), "合并") + s);
                                       LogUtil.d("------------------", s);
                                       // The output path is passed to VTBStringUtils.insert under
                                       // the tag "type_splicing" before the screen closes.
                                       VTBStringUtils.insert(mContext, s, "type_splicing");
                                       finish();

                                   } else {
                                       ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "合并"));
                                   }
                               }

                           }
                );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is swallowed, so this screen closes only through iv_back or after
        // a successful export.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void bindEvent() {
        // Clicks from the layout's data binding are routed to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At most five tracks: with five cards present, a press shows a toast instead of
                // opening the picker.
                if (viewList.size() < 5) {
                    pickAudio();
                } else {
                    ToastHelper.show("最多选择5条音频");
                }

            }
        });
    }

    @Override
    public void initView() {
        // Both helpers are built here before any card exists, because getView may call
        // ffmpegHandler right away for an .mp3.
        ffmpegHandler = new FFmpegHandler(null);
        playerUtil = new MediaPlayerUtil(null);
        // The dialog is built once. Its builder is kept so name, format and confirm listener can
        // be set before each show.
        nameDialog = (nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext)).build();
        popwindow = new SelectPopupWindow(mContext);
        // The first track comes from the launching intent. The duration extra is shown as text
        // exactly as given.
        String path = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");
        viewList = new ArrayList<>();
        pathList = new ArrayList<>();
        // The add row is inflated without a parent, and its padding is set in pixels.
        ivAdd = LayoutInflater.from(this).inflate(R.layout.vba_layout_add_audio, null, false);
        ivAdd.setPadding(0, 15, 0, 8);
        //创建View
        View view = getView(path, duration, ++clipCount);
        //将View添加进去
        binding.llView.addView(view, getViewParams());
        // The card and its path are added to the lists in the same order, matching the launcher's
        // path for added tracks.
        viewList.add(view);
        pathList.add(path);
        binding.llView.addView(ivAdd);
        BaseCoreManager.getInstance().attach(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_splicing);
    }

    /**
     * Step for the marker nudge buttons in milliseconds, 500 being half a second. The initializer
     * runs at construction, so the value is set before any click reaches it.
     */
    private int addCount = 500;

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save_name) {
            // The builder receives the current name and format text. On confirm, the returned name
            // replaces tvSaveName.
            nameBuilder.setFileName(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString()).setOnConfirmListener(new OnItemClickListener() {
                @Override
                public void baseOnClick(View itemView, int position, Object data) {
                    binding.tvSaveName.setText(data.toString());
                    ToastHelper.show(String.format(getString(R.string.alert_title_success), "重命名"));
                }
            });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {//切换格式
            // Picking an entry from AudioPresets.getFormats() shows its title in tvSeType.
            popwindow.showPopup(view, AudioPresets.getFormats(), null, new OnItemClickListener() {
                @Override
                public void baseOnClick(View itemView, int position, Object data) {
                    OptionItem item = (OptionItem) data;
                    binding.tvSeType.setText(item.getTitle());

                }
            });
        } else if (id == R.id.tv_bt || id == R.id.tv_save) {//主功能导出
            //至少选择两条音轨
            if (viewList.size() < 2) {
                // Fewer than two cards cannot be merged, so export stops with a toast.
                ToastHelper.show("请先添加至少2个需要合并的音频");
                return;
            }
            boolean isok = true;
            for (int i = 0; i < viewList.size(); i++) {
                AudioWaveView audioView = viewList.get(i).findViewById(R.id.audioView);
                LogUtil.d("---------------", audioView.getMinProgress() + "==" + audioView.getMaxProgress());
                //最短0.5秒
                if ((audioView.getMaxProgress() - audioView.getMinProgress()) < 500) {
                    // Every card must keep at least 500 ms between its markers. For example,
                    // markers 1200 and 1600 span 400 and block the export. The loop checks all
                    // cards, and any single failure is enough.
                    isok = false;
                }
            }
            if (!isok) {
                ToastHelper.show("单条音频选择时间最短为0.5秒,请检查所选音频是否达到");
                return;
            }

            // The default export name is a fixed prefix plus a 12-digit yyMMddHHmmss timestamp.
            String name = "合并" + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            // The export dialog returns the chosen name and suffix. start runs only once
            // runAfterCheck calls onProceed.
            new AudioExportDialog(SplicingActivity.this, name, (dname, sefix) -> {
                //合成
                BaseCoreManager.getInstance().runAfterCheck(SplicingActivity.this, new BaseCoreManager.OnProceedListener() {
                    @Override
                    public void onProceed() {
                        start(dname, sefix);

                    }
                });

            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observable != null) {
            // The refresh timer is stopped so it no longer touches views after the activity is
            // gone.
            observable.dispose();
        }
        if (playerUtil != null) {
            // The shared player is released; the null check covers an activity destroyed before
            // initView ran.
            playerUtil.release();
        }
    }
}
