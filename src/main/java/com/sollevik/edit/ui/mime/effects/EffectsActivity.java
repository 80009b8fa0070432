/*
 * Lets the user play one audio file and export a copy, or preview one, with speed, pitch,
 * equalizer, style, sound field and sample-rate changes. MediaPlayerUtil handles playback, and the
 * effect dialog sends settings back through the EffectChangeListener methods, which store them in
 * fields. Saving or previewing runs a fixed chain: applySpeedAndTone, equalizer, style,
 * soundField, environment. Each step either skips itself at its default setting or writes a new
 * file and passes that path to the next step. The last step opens the result in a player dialog or
 * reports and registers it, and save_path caches the newest output until a setting change clears
 * it.
 */
package com.sollevik.edit.ui.mime.effects;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.frank.ffmpeg.dialog.FFmepgProgressDialog;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.smp.soundtouchandroid.SoundStreamFileWriter;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaActivityEffectsBinding;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioPlayDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.sollevik.edit.widget.dialog.effect.EffectChangeListener;
import com.sollevik.edit.widget.dialog.effect.EffectDialog;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @说明：音效
 */
public class EffectsActivity extends WrapperBaseActivity<VbaActivityEffectsBinding, BasePresenter> implements EffectChangeListener {

    /**
     * Created once in initView and reused for every tab; its builder is asked for the mode and
     * whether anything was modified.
     */
    private EffectDialog dialog;
    private EffectDialog.EffectDialogBuilder builder;
    private FilenameInputDialog nameDialog;
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    /**
     * Shared by every chain step: each step retitles it and feeds it progress, and the last step
     * or a failure dismisses it.
     */
    private FFmepgProgressDialog progressDialog;
    private FFmepgProgressDialog.Builder progressDialogBuilder;
    /**
     * Created in initView, so the seek bar, click and lifecycle callbacks rely on initView having
     * run first.
     */
    private MediaPlayerUtil player;
    private String audioPath;
    private String duration;
    /**
     * Speed factor from seekBar2 as percent / 100; for example, progress 150 gives 1.5. A value of
     * 1 means unchanged and lets applySpeedAndTone skip SoundTouch.
     */
    private float tempo = 1;//节拍
    /**
     * Raw seekBar3 progress, passed to SoundTouch as pitch; the value 1 counts as unchanged in the
     * no-change checks.
     */
    private float pitchSemi = 1;//调整音调
    /**
     * Equalizer bands built by eqChange; an empty list means no equalizer, otherwise it holds 18
     * strings.
     */
    private List<String> bandList = new ArrayList<>();
    private File mFile;
    /**
     * Style mode from styleChange; 1 skips the style step, and 2 to 5 each pick an ffmpeg filter.
     */
    private int style = 1;
    /**
     * Sound field mode from soundFieldChange; 1 skips the step, and 2 to 5 each pick a channel
     * command.
     */
    private int soundField = 1;
    /**
     * Goes straight into the ffmpeg -ar option; "0" keeps the input rate and skips resampling.
     */
    private String sampleRate = "0";
    /**
     * Newest output of the chain; empty means the current settings have no finished result yet.
     * Every setting change and rename clears it.
     */
    private String save_path = "";
    /**
     * Read only by the final step: true opens the result in AudioPlayDialog, false reports it and
     * registers it as a saved file.
     */
    private Boolean isPlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_effects);
    }

    @Override
    public void bindEvent() {
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks only when the touch ends, not on every progress change while
                // dragging.
                player.seekTo(seekBar.getProgress());
            }
        });
        binding.seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: releasing at 80 shows "80%" and sets tempo to 0.8. Clearing save_path
                // forces the next save to reprocess.
                binding.tvDuration2.setText(seekBar.getProgress() + "%");
                tempo = (float) (seekBar.getProgress() / 100.0);
                save_path = "";
            }
        });
        binding.seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Used as pitchSemi without scaling, unlike tempo, which is divided by 100.
                binding.tvDuration3.setText(seekBar.getProgress() + "");
                pitchSemi = seekBar.getProgress();
                save_path = "";
            }
        });
        // Clicks wired in the layout through the binding's listener variable all land in
        // onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void environmentChange(String env) {
        // The dialog's environment value is kept as the sample rate for the last chain step.
        sampleRate = env;
        save_path = "";
    }

    @Override
    public void eqChange(List<String> seekBarValue) {
        bandList.clear();
        save_path = "";
        // Null or empty input leaves bandList empty, which makes equalizer hand the file straight
        // to style.
        if (seekBarValue == null || seekBarValue.size() == 0) {
            //沒值
        } else {
            // The five dialog values land at indexes 0, 4, 8, 12 and 16, with filler "10" entries
            // between them, for 18 entries in all. seekBarValue must hold at least five values, or
            // get throws IndexOutOfBoundsException.
            bandList.add(seekBarValue.get(0));
            bandList.add("10");
            bandList.add("10");
            bandList.add("10");
            bandList.add(seekBarValue.get(1));
            bandList.add("10");
            bandList.add("10");
            bandList.add("10");
            bandList.add(seekBarValue.get(2));
            bandList.add("10");
            bandList.add("10");
            bandList.add("10");
            bandList.add(seekBarValue.get(3));
            bandList.add("10");
            bandList.add("10");
            bandList.add("10");
            bandList.add(seekBarValue.get(4));
            bandList.add("10");
        }
    }

    @Override
    public void initView() {
        builder = new EffectDialog.EffectDialogBuilder(mContext);
        // Registering this activity as the listener routes the dialog's changes into
        // environmentChange, eqChange, styleChange and soundFieldChange.
        dialog = builder.createDialog();
        builder.setListener(this);

        progressDialogBuilder = new FFmepgProgressDialog.Builder(mContext);
        progressDialog = progressDialogBuilder.create();

        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.createDialog();

        // The "path" extra must be present, because new File throws NullPointerException for a
        // null path.
        audioPath = getIntent().getStringExtra("path");
        duration = getIntent().getStringExtra("duration");
        mFile = new File(audioPath);
        binding.tvAudio.setText(mFile.getName());

        // The handler receives the player's progress messages and moves the seek bar; see
        // ProgressHandler.
        player = new MediaPlayerUtil(new ProgressHandler());
        player.startMusic(audioPath, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts once the file is prepared. The seek bar range is set to the
                // player's duration, so its progress values are positions seekTo accepts.
                player.rePlayMusic();
                binding.seekBar.setMax(player.getDuring());
                binding.ivPlay.setImageResource(R.mipmap.vba_icon_stop_big);
                binding.tvDuration.setText(VTBStringUtils.durationToString(player.getDuring()));
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of playback only the icon changes back to play.
                binding.ivPlay.setImageResource(R.mipmap.vba_icon_play_big);
            }
        });

    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tv_save_name) {
            //重命名
            nameBuilder.setFileNames(binding.tvSaveName.getText().toString(), VTBStringUtils.getFormat(audioPath))
                    .setCallback(new OnItemClickListener() {
                @Override
                public void baseOnClick(View view, int position, Object item) {
                    // The chosen name becomes the base name of every output file, so clearing
                    // save_path makes the next save write under the new name.
                    binding.tvSaveName.setText(item.toString());
                    save_path = "";
                    ToastHelper.show(String.format(getString(R.string.alert_title_success), "重命名"));
                }
            });
            nameDialog.show();
        } else if (v.getId() == R.id.iv_play) {
            //播放暂停按钮
            if (player.isPlaying()) {
                player.pauseMusic();
                binding.ivPlay.setImageResource(R.mipmap.vba_icon_play_big);
            } else {
                player.rePlayMusic();
                binding.ivPlay.setImageResource(R.mipmap.vba_icon_stop_big);
            }
        } else if (v.getId() == R.id.iv_back) {
            //返回
            finish();
        } else if (v.getId() == R.id.tv_save) {
            //保存
            player.pauseMusic();
            binding.ivPlay.setImageResource(R.mipmap.vba_icon_play_big);
            // There is nothing to do when the dialog reports no change and speed and pitch both
            // sit at 1.
            if (!builder.isModified() && tempo == 1 && pitchSemi == 1) {
                ToastHelper.show("没有进行任何操作");
            } else {
                // A non-empty save_path means the chain already ran since the last rename or
                // setting change. That file is reported and registered again without processing it
                // a second time.
                if (!StringUtils.isEmpty(save_path)) {
                    ToastHelper.show(getString(R.string.toast_warn_success_save) + "-->" + save_path);
                    VTBStringUtils.insert(mContext, save_path, "type_blend");
                } else {
                    // isPlay is set before the chain starts because only its final step reads it.
                    isPlay = false;
                    applySpeedAndTone();
                }
            }
        } else if (v.getId() == R.id.tab1) {
            //播放
            player.pauseMusic();
            binding.ivPlay.setImageResource(R.mipmap.vba_icon_play_big);
            if (!builder.isModified() && tempo == 1 && pitchSemi == 1) {
                ToastHelper.show("没有进行任何操作");
            } else {
                // Preview runs the same chain as save but ignores a cached save_path, so each
                // preview processes again.
                isPlay = true;
                applySpeedAndTone();
            }
        } else if (v.getId() == R.id.tab2) {
            // Tabs 2 to 6 open the shared effect dialog in the matching mode, and its changes come
            // back through the listener methods.
            builder.setMode(2);
            dialog.show();
        } else if (v.getId() == R.id.tab3) {
            builder.setMode(3);
            dialog.show();
        } else if (v.getId() == R.id.tab4) {
            builder.setMode(4);
            dialog.show();
        } else if (v.getId() == R.id.tab5) {
            builder.setMode(5);
            dialog.show();
        } else if (v.getId() == R.id.tab6) {
            builder.setMode(6);
            dialog.show();
        }
    }

    /**
     * 环境音设置
     *
     * @param fromFile 原音
     */
    private void environment(String fromFile) {
        // With no sample rate chosen, fromFile is already the final result. It is the original
        // audioPath when every earlier step skipped itself.
        if (sampleRate.equals("0")) {
            progressDialog.dismiss();
            save_path = fromFile;
            // This step can run on a worker thread, so the dialog and toast are posted to the UI
            // thread.
            runOnUiThread(() -> {
                if (isPlay) {
                    AudioPlayDialog dialog = AudioPlayDialog.newInstance(fromFile);
                    dialog.show(mContext.getSupportFragmentManager(), "EffectsActivity");
                } else {
                    ToastHelper.show(getString(R.string.toast_warn_success_save) + "-->" + save_path);
                    VTBStringUtils.insert(mContext, save_path, "type_blend");
                }
            });
        } else {
            // Output name: the save folder, then the typed name (or a currentDateParserLong value
            // when it is blank), then another currentDateParserLong value, then the extension
            // taken from audioPath.
            String file = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : binding.tvSaveName.getText().toString()) + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(audioPath);
            FFmpegHandler handler = new FFmpegHandler(null);
            // For example, sampleRate "44100" yields the pattern ffmpeg -i %s -ar 44100 %s, which
            // getFFmpegCmd turns into a command with fromFile and file.
            String cmd = "ffmpeg -i %s -ar " + sampleRate + " %s";
            String[] cmdline = VTBStringUtils.getFFmpegCmd(cmd, fromFile, file);
            handler.executeSync(cmdline, new OnHandleListener() {
                @Override
                public void onBegin() {
                    // 转码开始的回调
                    runOnUiThread(() -> setEnvironmentTitle());
                }

                @Override
                public void onEnd(int resultCode, @NonNull String resultMsg) {
                    // 转码结束的回调 ( resultCode: 结果 resultMsg: 结果信息 )
                    if (resultCode != 0) throw new IllegalStateException(resultMsg);
                    progressDialog.dismiss();
                    runOnUiThread(() -> saveFinished(file));
                }

                @Override
                public void onProgress(int progress, int progressTime) {
                    // 转码进度的回调
                    runOnUiThread(() -> setProgress(progress));
                }

                @Override
                public void onMsg(@NonNull String message) {
                    // 转码过程中输出命令行日志的回调
                }

                // Same ending as the branch above with no sample rate, but it uses the resampled
                // file.
                private void saveFinished(String file) {
                    save_path = file;
                    if (isPlay) {
                        AudioPlayDialog dialog = AudioPlayDialog.newInstance(save_path);
                        dialog.show(mContext.getSupportFragmentManager(), "EffectsActivity");
                    } else {
                        ToastHelper.show(getString(R.string.toast_warn_success_save) + "-->" + save_path);
                        VTBStringUtils.insert(mContext, save_path, "type_blend");
                    }
                }

                private void setEnvironmentTitle() {
                    progressDialogBuilder.setTitle("环境音...");
                }

                private void setProgress(int progress) {
                    progressDialogBuilder.setProgress(progress);
                }
            });
        }
    }

    /**
     * 均衡器
     *
     * @param fromFile 原音
     */
    private void equalizer(String fromFile) {
        // The equalizer and every later step run on an io thread. A failed ffmpeg step throws,
        // and an error thrown on the way dismisses the progress dialog and drops the partial
        // result, so the next save runs again.
        Observable.just(1).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // With no bands the equalizer is skipped and fromFile goes on unchanged, still on
                // the io thread.
                if (bandList.size() <= 0) {
                    style(fromFile);
                    return;
                }
                // The "2" after the base name keeps this name apart from those that soundField and
                // applySpeedAndTone build without it.
                String newsavepath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : binding.tvSaveName.getText().toString()) + "2" + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(audioPath);
                FFmpegHandler ffmpegHandler = new FFmpegHandler(null);
                ffmpegHandler.executeSync(FFmpegUtil.audioEqualizer(fromFile, bandList, newsavepath), new OnHandleListener() {
                    @Override
                    public void onBegin() {
                        // 转码开始的回调
                        runOnUiThread(() -> setEqualizerTitle());
                    }

                    @Override
                    public void onEnd(int resultCode, @NonNull String resultMsg) {
                        // Throwing here stops the chain before style, and save_path advances only
                        // after a zero result code.
                        if (resultCode != 0) throw new IllegalStateException(resultMsg);
                        save_path = newsavepath;
                        style(newsavepath);
                    }

                    @Override
                    public void onProgress(int progress, int progressTime) {
                        // 转码进度的回调
                        runOnUiThread(() -> setProgress(progress));
                    }

                    @Override
                    public void onMsg(@NonNull String message) {
                        // 转码过程中输出命令行日志的回调
                    }

                    private void setEqualizerTitle() {
                        progressDialogBuilder.setTitle("均衡器...");
                    }

                    private void setProgress(int progress) {
                        Log.e("---------", progress + "---");
                        progressDialogBuilder.setProgress(progress);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        save_path = "";
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 音调调整
     */
    private void applySpeedAndTone() {
        // Called on the UI thread from onClickCallback; the shared dialog is retitled and shown
        // only if it is not already showing.
        progressDialogBuilder.setTitle("调整音速音调...");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Speed and pitch both at 1 skip SoundTouch, and the equalizer starts from the original
        // file.
        if (tempo == 1 && pitchSemi == 1) {
            equalizer(audioPath);
            return;
        }
        String newsavepath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : binding.tvSaveName.getText().toString()) + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(audioPath);
        SoundStreamFileWriter soundTouchTask = null;
        try {
            LogUtil.d("---------------------", "tempo   "+tempo+"pitchSemi    "+pitchSemi+"Progress");
            // The writer reads audioPath and writes newsavepath with the given tempo and pitch. An
            // IOException while setting it up or starting it only dismisses the dialog.
            soundTouchTask = new SoundStreamFileWriter(1, audioPath, newsavepath, tempo, pitchSemi);
            soundTouchTask.setFileWritingListener(new SoundStreamFileWriter.FileWritingListener() {
                @Override
                public void onTrackEnd(int track) {
                    LogUtil.d("--------------------", "onTrackEnd");
                }

                @Override
                public void onFinishedWriting(boolean success) {
                    LogUtil.d("--------------------", "onFinishedWriting" + success);
                    // On success the SoundTouch output becomes the equalizer's input. A failed
                    // write only dismisses the dialog and leaves save_path untouched.
                    if (success) {
                        save_path = newsavepath;
                        equalizer(newsavepath);
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onExceptionThrown(String error) {
                    LogUtil.d("--------------------", error);
                    progressDialog.dismiss();
                }

                @Override
                public void onProgressChanged(int track, double progress, long writtenSamples) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Writer progress is treated as a fraction and scaled to percent; for
                            // example, 0.42 becomes 42.
                            progressDialogBuilder.setProgress((int) (progress * 100));
                        }
                    });

                    LogUtil.d("--------------------", progress + "onProgressChanged" + writtenSamples);
                }
            });
            // The writer runs as a Runnable on a new thread, and the listener above carries the
            // chain forward from there.
            new Thread(soundTouchTask).start();
            soundTouchTask.start();
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * 声场
     *
     * @param fromFile 原音
     */
    private void soundField(String fromFile) {
        String newsavepath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : binding.tvSaveName.getText().toString()) + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(audioPath);
        // Mode 1 leaves the channels as they are and hands fromFile straight to environment.
        if (soundField == 1) {
            environment(fromFile);
            return;
        }
        String cmd = "";

        if (soundField == 2) {
            // Mode 2 sets two output channels, 3 downmixes to one, 4 makes mono from the second
            // input channel only, and 5 makes stereo where each side is the sum of both input
            // channels.
            cmd = "ffmpeg -i %s -ac 2 %s";
        } else if (soundField == 3) {
            cmd = "ffmpeg -i %s -ac 1 %s";
        } else if (soundField == 4) {
            cmd = "ffmpeg -i %s -af pan=mono|c0=c1 %s";
        } else if (soundField == 5) {
            cmd = "ffmpeg -i %s -af pan=stereo|c0<c0+c1|c1<c0+c1 %s";
        }

        String[] cmdline = VTBStringUtils.getFFmpegCmd(cmd, fromFile, newsavepath);
        FFmpegHandler handler = new FFmpegHandler(null);
        handler.executeSync(cmdline, new OnHandleListener() {
            @Override
            public void onBegin() {
                // 转码开始的回调
                runOnUiThread(() -> setSoundFieldTitle());
            }

            @Override
            public void onEnd(int resultCode, @NonNull String resultMsg) {
                // 转码结束的回调 ( resultCode: 结果 resultMsg: 结果信息 )
                if (resultCode != 0) throw new IllegalStateException(resultMsg);
                save_path = newsavepath;
                environment(newsavepath);
            }

            @Override
            public void onProgress(int progress, int progressTime) {
                // 转码进度的回调
                runOnUiThread(() -> setProgress(progress));
            }

            @Override
            public void onMsg(@NonNull String message) {
                // 转码过程中输出命令行日志的回调
            }

            private void setSoundFieldTitle() {
                progressDialogBuilder.setTitle("声场...");
            }

            private void setProgress(int progress) {
                progressDialogBuilder.setProgress(progress);
            }

        });
    }

    /**
     * 风格
     *
     * @param fromFile 原音
     */
    private void style(String fromFile) {
        String newsavepath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(binding.tvSaveName.getText().toString()) ? VTBTimeUtils.currentDateParserLong() : binding.tvSaveName.getText().toString()) + "2" + VTBTimeUtils.currentDateParserLong() + VTBStringUtils.getFormat(audioPath);
        // Mode 1 skips styling and passes fromFile to soundField.
        if (style == 1) {
            soundField(fromFile);
            return;
        }
        String cmd = "";
        // Mode 2 adds an echo with a 1000 ms delay and 0.5 decay, 3 a tremolo at 5 Hz with 0.9
        // depth, 4 uses atempo=2.0 for double speed, and 5 adds an echo with a 6 ms delay and 0.4
        // decay.
        if (style == 2) {
            cmd = "ffmpeg -i %s -af aecho=0.7:0.7:1000:0.5 %s";
        } else if (style == 3) {
            cmd = "ffmpeg -i %s -af tremolo=5:0.9 %s";
        } else if (style == 4) {
            cmd = "ffmpeg -i %s -filter_complex atempo=2.0 %s";
        } else if (style == 5) {
            cmd = "ffmpeg -i %s -filter aecho=0.8:0.88:6:0.4 %s";
        }
        String[] cmdline = VTBStringUtils.getFFmpegCmd(cmd, fromFile, newsavepath);
        FFmpegHandler handler = new FFmpegHandler(null);
        handler.executeSync(cmdline, new OnHandleListener() {
            @Override
            public void onBegin() {
                // 转码开始的回调
                runOnUiThread(() -> setStyleTitle());
            }

            @Override
            public void onEnd(int resultCode, @NonNull String resultMsg) {
                // 转码结束的回调 ( resultCode: 结果 resultMsg: 结果信息 )
                if (resultCode != 0) throw new IllegalStateException(resultMsg);
                // Each finished step records its file in save_path before calling the next, so
                // save_path names the newest output of the run.
                save_path = newsavepath;
                soundField(newsavepath);
            }

            @Override
            public void onProgress(int progress, int progressTime) {
                // 转码进度的回调
                runOnUiThread(() -> setProgress(progress));
            }

            @Override
            public void onMsg(@NonNull String message) {
                // 转码过程中输出命令行日志的回调
            }

            private void setStyleTitle() {
                progressDialogBuilder.setTitle("风格更改...");
            }

            private void setProgress(int progress) {
                progressDialogBuilder.setProgress(progress);
            }

        });
    }

    @Override
    public void soundFieldChange(int type) {
        // A new mode makes any cached result stale, so save_path is cleared.
        this.soundField = type;
        save_path = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is fully stopped only on teardown; onStop just pauses it.
        player.stopMusic();
    }


    @Override
    public void styleChange(int type) {
        this.style = type;
        save_path = "";
    }

    /**
     * Given to MediaPlayerUtil in initView. Only messages with what == 0 are handled, moving the
     * seek bar and the elapsed-time label to the player's current position.
     */
    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                binding.seekBar.setProgress(player.getcurrentduring());
                binding.tvCurrent.setText(VTBStringUtils.durationToString(player.getcurrentduring()));
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pauses when the activity leaves the screen and resets the icon so it matches the paused
        // player.
        player.pauseMusic();
        binding.ivPlay.setImageResource(R.mipmap.vba_icon_play_big);
    }
}
