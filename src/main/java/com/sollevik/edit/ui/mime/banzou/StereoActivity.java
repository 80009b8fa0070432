/*
 * Turns the audio file passed in the "path" extra into a two-channel WAV with ffmpeg, draws
 * waveforms of both the source and the result, plays the result and exports it in a chosen format.
 * initView starts three independent jobs: getAudio converts the file and, on success, sets
 * audioPath and draws the converted waveform through load, while load02 draws the source waveform.
 * audioPath is the shared state that gates playback and saving, so until conversion succeeds both
 * only show a toast. A 100 ms timer pushes the player position into the seek bar, whose change
 * listener scrolls both waveform strips. Saving either copies the WAV or transcodes it, then
 * records the file and closes the screen.
 */
package com.sollevik.edit.ui.mime.banzou;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.databinding.VbaActivityStereoBinding;
import com.sollevik.edit.utils.DensityUtil;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog.FilenameDialogBuilder;
import com.sollevik.edit.widget.view.wave02.SoundFile;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.widget.popup.SelectPopupWindow;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class StereoActivity extends BaseActivity<VbaActivityStereoBinding, BasePresenter> {

    /**
     * Screen width in pixels, read in initView and used to pad both waveform strips.
     */
    private int width;
    /**
     * Player for the converted file; created without a source in initView, opened on the first
     * play press and released in onDestroy.
     */
    private MediaPlayerUtil playerUtil;
    /**
     * Used only by getAudio; startTransformation builds its own handler for each export.
     */
    private FFmpegHandler ffmpegHandler = null;
    /**
     * Built once from nameBuilder and shown again on every rename press; the builder is
     * reconfigured before each show.
     */
    private FilenameInputDialog nameDialog;
    private FilenameDialogBuilder nameBuilder;
    private SelectPopupWindow popwindow;
    /**
     * Path of the converted WAV; stays null until getAudio succeeds, and play and save refuse to
     * run while it is empty.
     */
    private String audioPath;
    /**
     * Play button state; flipped on each press and set back to false when playback completes.
     */
    private boolean isPlay;
    /**
     * Whole seconds of the converted waveform, used as the number of timeline cells; totalTime02
     * is the same figure for the source waveform.
     */
    private int totalTime;
    private int totalTime02;
    /**
     * Player duration, filled once by the polling timer during playback.
     */
    private BigDecimal duringB;
    /**
     * Width of the source waveform view in pixels, cached on first use by either the seek listener
     * or the timer and not refreshed afterwards; it turns seek bar fractions into scroll offsets.
     */
    private BigDecimal widthB;
    /**
     * Subscription of the 100 ms position timer; non-null means the timer has been started, and it
     * is disposed in onDestroy.
     */
    Disposable observableScl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_stereo);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for user drags and for the timer's setProgress calls, so the waveform
                // strips follow playback as well as manual scrubbing.
                if (widthB == null) {
                    widthB = new BigDecimal(binding.waveview02.getWidth());
                }
                //返回进度progress / 最大进度max * 总宽度 = hsv偏移量
                int left = new BigDecimal(seekBar.getProgress())
                        .divide(new BigDecimal(seekBar.getMax()), 5, BigDecimal.ROUND_CEILING)//进度y/总进度
                        .multiply(widthB)//偏移距离可算出
                        .intValue();//转化为int
                // Example: progress 15000 of max 60000 gives 0.25000, and with widthB at 2400 the
                // offset is 600 px. Both strips take this same offset, even though it is measured
                // on the source waveform only.
                binding.hlvScroll.scrollTo(left, 0);
                binding.hlvScroll02.scrollTo(left, 0);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks only while it is playing; when paused, a drag moves the bar and
                // scrolls the waveforms but leaves the player position unchanged.
                if (playerUtil.isPlaying()) {
                    playerUtil.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    public void initView() {
        // The dialogs and the popup are created once here and reused for every press.
        nameBuilder = new FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.build();
        popwindow = new SelectPopupWindow(mContext);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        ffmpegHandler = new FFmpegHandler(null);
        playerUtil = new MediaPlayerUtil(null);
        // The caller must pass a readable file path, because the source name, duration, conversion
        // and source waveform all come from it.
        String path = getIntent().getStringExtra("path");
        getIntent().getStringExtra("duration");
        binding.waveview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.waveview.toggleSelection(false);
            }
        });
        // Padding of half the screen width minus dip2px(5) on each side puts the start of the
        // waveform near the middle of the screen at scroll 0 and lets its end reach the middle at
        // full scroll. For example, a 1080 px screen where dip2px(5) returns 15 gets 525 px on
        // each side.
        binding.llWaveContent.setPadding((width / 2 - DensityUtil.dip2px(5)), 0,
                (width / 2 - DensityUtil.dip2px(5)), 0);
        binding.waveview.setLine_offset(42);
        binding.waveview02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.waveview02.toggleSelection(false);
            }
        });
        binding.llWaveContent02.setPadding((width / 2 - DensityUtil.dip2px(5)), 0,
                (width / 2 - DensityUtil.dip2px(5)), 0);
        binding.waveview02.setLine_offset(42);

        // Source labels are filled at once from the path; the converted labels wait for getAudio.
        binding.tvName03.setText(new File(path).getName());
        binding.tvDuration02.setText(VTBStringUtils.millisecondsConvertToHMS(VTBStringUtils.getLocalVideoDuration(path)));
        // Conversion and the source waveform load in parallel on io threads. The timer starts
        // before either finishes and idles until playback begins.
        getAudio(path);
        load02(path);
        setObservableScl();
    }


    /**
     * Runs the stereo conversion off the main thread behind a loading dialog, then updates the
     * converted labels and waveform on the main thread.
     */
    private void getAudio(String filePath) {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //进入操作
                // ffmpeg -i ./infile.wav -filter_complex '[0:a][0:a]amerge=inputs=2[a]' -map [a] out.wav
                //合并音频  入参类型 filePath
                String output = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
                // amerge joins the first input's audio stream with itself (inputs=2) into one
                // stream holding both copies as channels; pan keeps the first two, so a stereo
                // input stays stereo. The two %s are filled with the source path and then the
                // output path.
                String copy = "ffmpeg -i %s -filter_complex [0:a][0:a]amerge=inputs=2,pan=stereo|c0=c0|c1=c1[a] -map [a] %s";
                LogUtil.d("---------------",copy);
                // A one-element array lets the anonymous listener store the code. It starts at -1,
                // so a run that never reports onEnd counts as a failure.
                final int[] result = {-1};
                ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd(copy, filePath, output), new OnHandleListener() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onProgress(int progress, int duration) {
                    }

                    @Override
                    public void onMsg(@NonNull String message) {
                    }

                    @Override
                    public void onEnd(int resultCode, @NonNull String resultMessage) {
                        result[0] = resultCode;
                    }
                });
                // The path is emitted once executeSync returns, and only if ffmpeg succeeded; an
                // empty path shows the failure toast.
                emitter.onNext(result[0] == 0 ? output : "");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // The dialog is hidden for both outcomes, before the result is checked.
                        hideLoadingDialog();
                        if (!StringUtils.isEmpty(path)) {
                            // Setting audioPath here is what enables play and save.
                            audioPath = path;
                            LogUtil.d("------------------------", path);
                            //改变总时长
                            binding.tvName02.setText(new File(path).getName());
                            binding.tvDuration.setText(VTBStringUtils.millisecondsConvertToHMS(VTBStringUtils.getLocalVideoDuration(path)));
                            // The total label starts as the file's duration and is replaced by the
                            // player's own figure once playback is prepared.
                            binding.tvDurationTotal.setText(binding.tvDuration.getText().toString());
                            load(path);
                        } else {
                            // On failure audioPath stays unset and the converted waveform stays
                            // empty.
                            ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "立体声转化"));
                        }
                    }
                });


    }

    /**
     * Final step of every successful save: it shows the success toast, records the file under the
     * type_stereo tag through VTBStringUtils.insert and closes the screen.
     */
    private void insert(String path) {
        ToastHelper.show(getString(R.string.toast_warn_success_save));
        VTBStringUtils.insert(mContext, path, "type_stereo");
        finish();
    }


    /**
     * Decodes the converted file into a SoundFile on an io thread, then lays out the upper
     * waveform and its one-second timeline on the main thread.
     */
    private void load(final String path) {

        Observable.create(new ObservableOnSubscribe<SoundFile>() {
            @Override
            public void subscribe(ObservableEmitter<SoundFile> emitter) throws Exception {
                SoundFile mSoundFile = SoundFile.create(path, null);
                emitter.onNext(mSoundFile);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SoundFile>() {
            @Override
            public void accept(SoundFile soundFile) throws Exception {
                // A null SoundFile leaves the views untouched, and decoding errors go to
                // printStackTrace.
                if (soundFile != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    binding.waveview.setSoundFile(soundFile);
                    float density = dm.density;
                    binding.waveview.setDensity(density);
                    // Integer division truncates, so a total of 45500 gives 45 cells and the final
                    // partial second gets no cell.
                    totalTime = binding.waveview.getTotalDuration() / 1000;
                    // Clearing first stops cells from an earlier load from stacking up.
                    binding.llTimeCounter1.removeAllViews();
                    // Content width is dip2px(60) per second, and each cell below is 2 px narrower
                    // than its slot.
                    binding.llWaveContent.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(60) * totalTime, ViewGroup.LayoutParams.MATCH_PARENT));

                    for (int i = 0; i < totalTime; i++) {
                        TextView textView = new TextView(mContext);
                        textView.setWidth(DensityUtil.dip2px(60) - 2);//减2
                        binding.llTimeCounter1.addView(textView);
                    }
                }
            }
        }, Throwable::printStackTrace);

    }


    /**
     * Mirrors load for the source file, but writes only totalTime02 and the 02 views, so the two
     * loads never overwrite each other.
     */
    private void load02(final String path) {
        Observable.create(new ObservableOnSubscribe<SoundFile>() {
            @Override
            public void subscribe(ObservableEmitter<SoundFile> emitter) throws Exception {
                SoundFile mSoundFile = SoundFile.create(path, null);
                emitter.onNext(mSoundFile);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SoundFile>() {
            @Override
            public void accept(SoundFile soundFile) throws Exception {
                if (soundFile != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    binding.waveview02.setSoundFile(soundFile);
                    float density = dm.density;
                    binding.waveview02.setDensity(density);
                    totalTime02 = binding.waveview02.getTotalDuration() / 1000;
                    binding.llTimeCounter02.removeAllViews();
                    binding.llWaveContent02.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(60) * totalTime02, ViewGroup.LayoutParams.MATCH_PARENT));

                    for (int i = 0; i < totalTime02; i++) {
                        TextView textView = new TextView(mContext);
                        textView.setWidth(DensityUtil.dip2px(60) - 2);//减2
                        binding.llTimeCounter02.addView(textView);
                    }
                }
            }
        }, Throwable::printStackTrace);

    }

    /**
     * The target is the save folder plus the name, or a timestamp when the name is empty, plus the
     * format as extension. For example, song and mp3 give song.mp3, and if that file already
     * exists a second timestamp is added before the extension.
     */
    private void save(String name, String formatted) {
        String savepath = FileUtils.getSavePath(mContext) + File.separator +
                (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name)
                + "." + formatted;
        if (FileUtils.isPathExist(savepath)) {
            savepath = FileUtils.getSavePath(mContext) + File.separator +
                    (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name)
                    + VTBTimeUtils.currentDateParserLong() + "." + formatted;
        }
        // The converted file is already WAV, so it is copied as is; every other format goes
        // through ffmpeg.
        if (formatted.equals("wav")) {
            FileUtils.copyFile(audioPath, savepath);
            insert(savepath);
        } else {
            startTransformation(audioPath, savepath, formatted);
        }
    }

    /**
     * 设置监听时间
     */
    private void setObservableScl() {
        // The guard keeps a second call from starting another timer.
        if (observableScl == null) {
            // observeOn moves each tick to the main thread before any view is touched.
            observableScl = Observable.interval(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) throws Throwable {
                            // Nothing updates while paused or before the first play, so the bar
                            // and label keep their last values.
                            if (playerUtil.isPlaying()) {
                                // Progress and the label both come from getcurrentduring, on the
                                // same millisecond scale as the seek bar max.
                                binding.seekBar.setProgress(playerUtil.getcurrentduring());
                                binding.tvCurrentTotal.setText(VTBStringUtils.durationToString(playerUtil.getcurrentduring()));
                                if (duringB == null) {
                                    duringB = new BigDecimal(playerUtil.getDuring());//总进度
                                }
                                if (widthB == null) {
                                    widthB = new BigDecimal(binding.waveview02.getWidth());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onClickCallback(View view) {
        // Dispatches every bound click by view id; any other id does nothing.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save_name) {
            // The dialog opens with the current name and format label, and its callback writes the
            // chosen name back to tvSaveName.
            nameBuilder.setFileNames(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString())
                    .setCallback(new OnItemClickListener() {
                        @Override
                        public void baseOnClick(View view, int position, Object msg) {
                            binding.tvSaveName.setText(msg.toString());
                            ToastHelper.show(String.format(getString(R.string.alert_title_success), "重命名"));
                        }
                    });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {
            // Picking a format only changes the tvSeType label.
            popwindow.showPopup(view, AudioPresets.getFormats(), null, new OnItemClickListener() {
                @Override
                public void baseOnClick(View view, int position, Object msg) {
                    OptionItem optionItem = (OptionItem) msg;
                    binding.tvSeType.setText(optionItem.getName());
                }
            });
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            // Both save buttons share this path, and both need a finished conversion.
            if (StringUtils.isEmpty(audioPath)) {
                ToastHelper.show(getString(R.string.toast_warn_error_06));
                return;
            }
            // The default name is the prefix followed by a twelve-digit yyMMddHHmmss stamp of the
            // current time.
            String defName = "立体声" + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            // The dialog hands back the chosen name and extension, which save turns into a path.
            new AudioExportDialog(this, defName, (name, formatted) -> {
                save(name, formatted);
            }).show();

        } else if (id == R.id.iv_play) {
            if (StringUtils.isEmpty(audioPath)) {
                ToastHelper.show(getString(R.string.toast_warn_error_06));
                return;
            }
            // The state flips before the player is touched; the icon shows stop while playing and
            // play while paused.
            isPlay = !isPlay;
            binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_ic_play : R.mipmap.vba_ic_stop);
            if (isPlay) {
                // The first press opens the player from audioPath; later presses resume the
                // existing one.
                if (playerUtil.meaIsNull()) {
                    playerUtil.startMusic(audioPath, new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Playback begins in the prepared callback, where the seek bar
                                    // and the total label take the player's duration.
                                    playerUtil.rePlayMusic();
                                    int during = playerUtil.getDuring();
                                    // The max is in milliseconds, so seek bar progress maps 1:1 to
                                    // the player position in seekTo and the polling timer.
                                    binding.seekBar.setMax(during);
                                    binding.tvDurationTotal.setText(VTBStringUtils.durationToString(during));
                                }
                            },
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // On completion the icon, bar and time label go back to their
                                    // start values.
                                    isPlay = false;
                                    binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_ic_play : R.mipmap.vba_ic_stop);
                                    binding.seekBar.setProgress(0);
                                    binding.tvCurrentTotal.setText("00:00");
                                }
                            });
                } else {
                    playerUtil.rePlayMusic();
                }
            } else {
                // Pausing leaves the timer running, but it skips updates while nothing plays.
                playerUtil.pauseMusic();
            }
        }
    }

    /**
     * Returning true consumes the back key, so the system does not close the screen on it and
     * leaving goes through iv_back. Other keys return false and fall through to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键，其余按键不处理
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * 格式转换
     */
    private void startTransformation(String input, String savepath, String formatted) {
        // save reaches here only for formats other than wav, while the input is the converted
        // .wav. A matching extension shows a toast without showing the dialog or starting any
        // work.
        if (input.endsWith(formatted)) {
            ToastHelper.show(getString(R.string.toast_warn_error_08));
            return;
        }
        showLoadingDialog();
        // Each path through subscribe emits exactly one value, a path on success or an empty
        // string otherwise, so accept runs once and hides the dialog.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        //执行转换  输入 输出 转换状态
                        String copy;
                        // The command is chosen by extension. An unknown extension leaves it empty
                        // and emits an empty path, which ends in the save error toast.
                        try {
                            if (formatted.equals("wav")) {
                                copy = "ffmpeg -i %s -f wav %s";
                            } else if (formatted.equals("mp3")) {
                                copy = "ffmpeg -i %s -f mp3 -acodec libmp3lame %s";
                            } else if (formatted.equals("aac")) {
                                copy = "ffmpeg -i %s -acodec aac -strict experimental -y %s";
                            } else if (formatted.equals("m4a")) {
                                copy = "ffmpeg -i %s %s";
                            } else if (formatted.equals("flac")) {
                                copy = "ffmpeg -i %s -acodec flac -compression_level 12 %s";
                            } else {
                                copy = "";
                            }
                            if (StringUtils.isEmpty(copy)) {
                                emitter.onNext("");
                                return;
                            }
                            //ffmpeg -i ./infile.mp3 file.wav
                            final int[] result = {-1};
                            // A new handler runs synchronously on the io thread, so the result
                            // code is set before onNext reads it.
                            new FFmpegHandler(null).executeSync(VTBStringUtils.getFFmpegCmd(copy, input, savepath), new OnHandleListener() {
                                @Override
                                public void onBegin() {

                                }

                                @Override
                                public void onProgress(int progress, int duration) {
                                    LogUtil.d("--------------------", progress + "onProgress" + duration);
                                }

                                @Override
                                public void onMsg(@NonNull String message) {

                                }

                                @Override
                                public void onEnd(int resultCode, @NonNull String resultMessage) {
                                    result[0] = resultCode;
                                }
                            });
                            emitter.onNext(result[0] == 0 ? savepath : "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onNext("");
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String outPath) throws Exception {
                        hideLoadingDialog();
                        if (!StringUtils.isEmpty(outPath)) {
                            LogUtil.d("------------------", outPath);
                            // On success insert records the file and closes the screen.
                            insert(outPath);
                        } else {
                            ToastHelper.show(getString(R.string.toast_warn_error_save_02));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player and disposing the timer stops any tick from touching the views
        // after the screen is destroyed.
        if (playerUtil != null) {
            playerUtil.release();
        }
        if (observableScl != null) {
            observableScl.dispose();
        }
    }
}
