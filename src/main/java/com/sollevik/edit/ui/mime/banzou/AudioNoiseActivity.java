/*
 * Denoises the audio file passed in the intent extra "path" with ffmpeg, shows waveforms for the
 * denoised result and for the original, plays the result and exports it. initView starts the
 * denoise job on an io thread. Only when it succeeds is audioPath set and the denoised waveform
 * loaded, and both play and save check audioPath first. A 100 ms ticker copies the player position
 * into the seek bar, and each seek bar change scrolls both waveform strips by the same pixel
 * offset, so the two views follow playback together. Export either copies the wav or transcodes it
 * with ffmpeg, then records the file and closes the activity.
 */
package com.sollevik.edit.ui.mime.banzou;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.databinding.VbaActivityAudioNoiseBinding;
import com.sollevik.edit.utils.DensityUtil;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.sollevik.edit.widget.dialog.AudioExportDialog;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.sollevik.edit.widget.view.wave02.SoundFile;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.widget.popup.SelectPopupWindow;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.LogUtil;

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

/**
 * 音频降噪处理
 */
public class AudioNoiseActivity extends BaseActivity<VbaActivityAudioNoiseBinding, BasePresenter> {
    /**
     * Screen width in pixels, read in initView; half of it pads both ends of each waveform strip.
     */
    private int width;
    /**
     * Path of the denoised wav. It stays null until the ffmpeg run in getAudio succeeds, and play
     * and save show an error toast while it is empty.
     */
    private String audioPath;
    private FFmpegHandler ffmpegHandler = null;
    /**
     * Whole seconds of the denoised file, truncated from milliseconds; sizes the first strip at 60
     * dp per second.
     */
    private int totalTime;
    /**
     * Whole seconds of the original file, sizing the second strip in the same way.
     */
    private int totalTime02;
    private SelectPopupWindow popwindow;
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;
    private FilenameInputDialog nameDialog;
    /**
     * Tracks play or pause for the icon; flipped on each tap of iv_play and cleared when playback
     * completes.
     */
    private boolean isPlay = false;
    private MediaPlayerUtil playerUtil;
    /**
     * 100 ms ticker, created once in setObservableScl and disposed in onDestroy.
     */
    Disposable observableScl;

    /**
     * Player duration, cached on the first tick that finds the player playing.
     */
    private BigDecimal duringB;

    /**
     * Pixel width of waveview02, cached by whichever runs first, the seek bar listener or the
     * ticker. It turns seek bar progress into a scroll offset for both strips.
     */
    private BigDecimal widthB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_audio_noise);
    }

    @Override
    public void bindEvent() {
        // Routes every bound click to onClickCallback, which dispatches by view id.
        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (widthB == null) {
                    widthB = new BigDecimal(binding.waveview02.getWidth());
                }
                // Progress over max is rounded down to five decimals and multiplied by widthB. For
                // example, progress 30000 of max 120000 with widthB 1000 gives 0.25000 × 1000 =
                // 250 px. Both scroll views then get the same offset, whether the change came from
                // the ticker or from a drag.
                int index = new BigDecimal(seekBar.getProgress()).divide(new BigDecimal(seekBar.getMax()), 5, BigDecimal.ROUND_FLOOR).multiply(widthB).intValue();
                binding.hlvScroll.scrollTo(index, 0);
                binding.hlvScroll02.scrollTo(index, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only while playing. A drag while paused scrolls the waveforms but leaves
                // the player where it was, and once playback resumes the next tick moves the bar
                // back to the player position.
                if (playerUtil.isPlaying()) {
                    playerUtil.seekTo(seekBar.getProgress());
                }
            }
        });

    }

    @Override
    public void initView() {
        // The rename dialog and the format popup are built once and reused for every tap.
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.build();
        popwindow = new SelectPopupWindow(mContext);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        ffmpegHandler = new FFmpegHandler(null);
        playerUtil = new MediaPlayerUtil(null);

        final String path = getIntent().getStringExtra("path");
        getIntent().getStringExtra("duration");
        binding.waveview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a waveform clears its selection.
                binding.waveview.toggleSelection(false);
            }
        });
        // Pads each strip by half the screen width minus 5 dp on both sides, so that scroll offset
        // 0 puts the waveform start near the screen center and the end can reach it too. On a 1080
        // px screen where 5 dp is 15 px, each side gets 525 px.
        binding.llWaveContent.setPadding(width / 2 - DensityUtil.dip2px(5), 0, width / 2 - DensityUtil.dip2px(5), 0);
        binding.waveview.setLine_offset(42);

        binding.waveview02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.waveview02.toggleSelection(false);
            }
        });
        binding.llWaveContent02.setPadding(width / 2 - DensityUtil.dip2px(5), 0, width / 2 - DensityUtil.dip2px(5), 0);
        binding.waveview02.setLine_offset(42);

        // The original's name and duration are shown at once from path; the denoised labels are
        // filled later in getAudio.
        binding.tvName03.setText(new File(path).getName()); //原始视频
        binding.tvDuration02.setText(VTBStringUtils.millisecondsConvertToHMS(VTBStringUtils.getLocalVideoDuration(path)));

        // Starts the denoise asynchronously. The original waveform loads in parallel through
        // load02, so either may finish first.
        getAudio(path);

        // This existence check guards only load02, because getAudio has already been started.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            load02(path);
        } else {
            ToastHelper.show("读取文件失败");
        }

        // The ticker starts here and keeps running until onDestroy, but does work only while the
        // player is playing.
        setObservableScl();

    }


    /**
     * Runs the denoise on an io thread behind a loading dialog and hands the resulting path to the
     * main thread. On success it stores audioPath, fills the name and duration labels and loads
     * the denoised waveform. On an empty path it shows an error toast and audioPath stays null.
     */
    private void getAudio(String path) {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The output is named by the current time inside the save directory, so each visit
                // writes a new file.
                String savePathDir = FileUtils.getSavePath(mContext);
                String denoisedPath = savePathDir + File.separator + VTBTimeUtils.currentDateParserLong() + ".wav";
                // executeSync blocks this io thread until ffmpeg finishes. The path is emitted
                // once the call returns, or an empty one if ffmpeg failed. afftdn is ffmpeg's FFT
                // denoiser, with its default reduction (12 dB); nt=w selects the white-noise model.
                final int[] result = {-1};
                // Only resultCode 0 counts as success. The -1 default also yields the empty path
                // if onEnd never reports.
                ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -i %s -af afftdn=nt=w %s", path, denoisedPath), new OnHandleListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onProgress(int percent, int duration) {

                    }

                    @Override
                    public void onMsg(@NonNull String message) {

                    }

                    @Override
                    public void onEnd(int resultCode, @NonNull String resultMsg) {
                        result[0] = resultCode;
                    }
                });
                emitter.onNext(result[0] == 0 ? denoisedPath : "");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String filePath) throws Exception {
                hideLoadingDialog();
                if (!StringUtils.isEmpty(filePath)) {
                    audioPath = filePath;
                    LogUtil.d("------------------------", filePath);
                    binding.tvName02.setText(new File(filePath).getName()); //新音频文件
                    binding.tvDuration.setText(VTBStringUtils.millisecondsConvertToHMS(VTBStringUtils.getLocalVideoDuration(filePath)));
                    // The total label starts with the file duration and is replaced by the player
                    // duration once playback is prepared.
                    binding.tvDurationTotal.setText(binding.tvDuration.getText().toString());
                    load(filePath);
                } else {
                    ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "音频降噪"));
                }
            }
        });
    }


    /**
     * Decodes the denoised file into a SoundFile off the main thread, then attaches it to waveview
     * on the main thread and sizes the strip. A null SoundFile leaves the waveform empty, and
     * errors are only printed.
     */
    private void load(String path) {
        Observable.create(new ObservableOnSubscribe<SoundFile>() {
            @Override
            public void subscribe(ObservableEmitter<SoundFile> emitter) throws Exception {
                emitter.onNext(SoundFile.create(path, null));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SoundFile>() {
            @Override
            public void accept(SoundFile mSoundFile) throws Exception {
                if (mSoundFile != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    binding.waveview.setSoundFile(mSoundFile);  //设置文件
                    final float density = dm.density;
                    binding.waveview.setDensity(density);
                    // For example, 7800 ms gives 7 seconds and a strip of 7 × 60 dp; the partial
                    // second is not counted.
                    totalTime = binding.waveview.getDuration() / 1000;  //音频总时长,单位秒

                    // Old spacers are removed first, so a repeated load does not stack them.
                    binding.llTimeCounter1.removeAllViews();

                    android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(totalTime * DensityUtil.dip2px(60), LinearLayout.LayoutParams.MATCH_PARENT);
                    binding.llWaveContent.setLayoutParams(lp);
                    // One fixed-width TextView per second fills the time counter row, matching the
                    // strip width.
                    for (int i = 0; i < totalTime; i++) {
                        TextView r = new TextView(mContext);
                        r.setWidth((DensityUtil.dip2px(60) - 2));
                        binding.llTimeCounter1.addView(r);
                    }


                }
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Does the same as load for the original file, using waveview02, llWaveContent02,
     * llTimeCounter02 and totalTime02.
     */
    private void load02(String path) {
        Observable.create(new ObservableOnSubscribe<SoundFile>() {
            @Override
            public void subscribe(ObservableEmitter<SoundFile> emitter) throws Exception {
                emitter.onNext(SoundFile.create(path, null));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SoundFile>() {
            @Override
            public void accept(SoundFile mSoundFile) throws Exception {
                if (mSoundFile != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    binding.waveview02.setSoundFile(mSoundFile);  //设置文件
                    final float density = dm.density;
                    binding.waveview02.setDensity(density);
                    totalTime02 = binding.waveview02.getDuration() / 1000;  //音频总时长,单位秒

                    binding.llTimeCounter02.removeAllViews();

                    android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(totalTime02 * DensityUtil.dip2px(60), LinearLayout.LayoutParams.MATCH_PARENT);
                    binding.llWaveContent02.setLayoutParams(lp);
                    for (int i = 0; i < totalTime02; i++) {
                        TextView r = new TextView(mContext);
                        r.setWidth((DensityUtil.dip2px(60) - 2));
                        binding.llTimeCounter02.addView(r);
                    }

                }
            }
        }, Throwable::printStackTrace);
    }


    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save_name) {
            // The dialog is prefilled with the current name and type, and the confirmed name is
            // written back to tvSaveName.
            nameBuilder.setFileNames(binding.tvSaveName.getText().toString(), binding.tvSeType.getText().toString()).setCallback(new OnItemClickListener() {
                @Override
                public void baseOnClick(View view, int pos, Object msg) {
                    binding.tvSaveName.setText(msg.toString());
                    ToastHelper.show(String.format(getString(R.string.alert_title_success), "重命名"));
                }
            });
            nameDialog.show();
        } else if (id == R.id.con_se_type) {
            // The chosen format name is only shown in tvSeType. save takes its name and type from
            // the export dialog callback, not from these labels.
            popwindow.showPopup(view, AudioPresets.getFormats(), null, new OnItemClickListener() {
                @Override
                public void baseOnClick(View view, int pos, Object msg) {
                    OptionItem item = (OptionItem) msg;
                    binding.tvSeType.setText(item.getName());
                }
            });
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            if (StringUtils.isEmpty(audioPath)) {
                ToastHelper.show(getString(R.string.toast_warn_error_06));
                return;
            }
            // The default export name is a fixed prefix plus 12 digits for two-digit year, month,
            // day, hour, minute and second.
            String name = "音频降噪" + TimeUtils.getNowString(new SimpleDateFormat("yyMMddHHmmss"));
            AudioExportDialog musicDialog = new AudioExportDialog(this, name,
                    (saveName, fileType) -> save(saveName, fileType));
            musicDialog.show();
        } else if (id == R.id.iv_play) {
            if (StringUtils.isEmpty(audioPath)) {
                ToastHelper.show(getString(R.string.toast_warn_error_06));
                return;
            }
            // The flag is flipped before the icon is set, so the icon shows stop while playing and
            // play while paused.
            isPlay = !isPlay;
            binding.ivPlay.setImageResource(!isPlay ? R.mipmap.vba_ic_play : R.mipmap.vba_ic_stop);
            if (isPlay) {
                // The first play creates and prepares the player; later taps resume or pause that
                // same instance.
                if (playerUtil.meaIsNull()) {
                    playerUtil.startMusic(audioPath, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Starts playback and sets the seek bar max to the player duration in
                            // milliseconds, so progress and getcurrentduring share the same unit.
                            playerUtil.rePlayMusic();
                            int maxProgress = playerUtil.getDuring();
                            binding.seekBar.setMax(maxProgress);
                            binding.tvDurationTotal.setText(VTBStringUtils.durationToString(maxProgress));
                        }
                    }, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Resets the flag, icon, bar and time label, so the next tap goes
                            // through the same toggle again.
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
                playerUtil.pauseMusic();
            }
        }
    }

    private void save(String name, String fileType) {
        // Uses the name, or a timestamp when the name is empty, plus the extension. For example,
        // name "a" with type "mp3" gives <save dir>/a.mp3.
        String savePath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name) + "." + fileType;

        // If that file exists, a timestamp is appended right after the name, as in
        // a<timestamp>.mp3, instead of overwriting.
        if (FileUtils.isPathExist(savePath)) {
            savePath = FileUtils.getSavePath(mContext) + File.separator + (StringUtils.isEmpty(name) ? VTBTimeUtils.currentDateParserLong() : name) + VTBTimeUtils.currentDateParserLong() + "." + fileType;
        }
        // The denoised file is already wav, so a wav export is a plain copy and every other type
        // is transcoded.
        if (fileType.equals("wav")) {
            FileUtils.copyFile(audioPath, savePath);
            insert(savePath);
        } else {
            startTransformation(audioPath, savePath, fileType);
        }

    }

    /**
     * Shows the success toast, records the file with tag "type_noise" and closes the activity. It
     * runs after a copy and after a successful transcode alike.
     */
    private void insert(String savePath) {
        ToastHelper.show(getString(R.string.toast_warn_success_save));
        VTBStringUtils.insert(mContext, savePath, "type_noise");
        finish();
    }

    /**
     * On each 100 ms tick on the main thread, while playing, sets the seek bar to the player
     * position. That triggers onProgressChanged, which scrolls both strips, so this is what moves
     * the waveforms during playback.
     */
    private void setObservableScl() {
        if (observableScl == null) {
            observableScl = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long t) throws Throwable {
                            if (playerUtil.isPlaying()) {
                                binding.seekBar.setProgress(playerUtil.getcurrentduring());
                                binding.tvCurrentTotal.setText(VTBStringUtils.durationToString(playerUtil.getcurrentduring()));
                                //缓存总时长和波形控件宽度
                                if (duringB == null) {
                                    duringB = new BigDecimal(playerUtil.getDuring());
                                }
                                if (widthB == null) {
                                    widthB = new BigDecimal(binding.waveview02.getWidth());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Transcodes on an io thread with a new FFmpegHandler behind a loading dialog. A non-empty
     * result goes to insert, and an empty one shows the save failure toast.
     */
    private void startTransformation(String originPath, String outPath, String format) {
        // Returns with a toast and writes no file when the source already ends with the target
        // extension, as a .wav source with format wav would.
        if (originPath.endsWith(format)) {//如果格式一样，不用操作了
            ToastHelper.show(getString(R.string.toast_warn_error_08));
            return;
        }
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<String> emitter) throws Exception {
                try {
                    String command = "";
                    // In each template the first %s is the input and the second the output, filled
                    // by getFFmpegCmd. An unlisted format leaves command empty, which emits "" and
                    // ends in the failure toast.
                    if (format.equals("wav")) {
                        command = "ffmpeg -i %s -f wav %s";
                    } else if (format.equals("mp3")) {
                        command = "ffmpeg -i %s -f mp3 -acodec libmp3lame %s";
                    } else if (format.equals("aac")) {
                        // -y lets ffmpeg overwrite an existing output; only this template has it.
                        command = "ffmpeg -i %s -acodec aac -strict experimental -y %s";
                    } else if (format.equals("m4a")) {
                        // With no codec or format given, ffmpeg picks them from the output file
                        // extension.
                        command = "ffmpeg -i %s %s";
                    } else if (format.equals("flac")) {
                        command = "ffmpeg -i %s -acodec flac -compression_level 12 %s";
                    }
                    if (StringUtils.isEmpty(command)) {
                        emitter.onNext("");
                        return;
                    }
                    final int[] result = {-1};
                    new FFmpegHandler(null).executeSync(VTBStringUtils.getFFmpegCmd(command, originPath, outPath), new OnHandleListener() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onProgress(int percent, int duration) {
                            LogUtil.d("--------------------", percent + "onProgress" + duration);
                        }

                        @Override
                        public void onMsg(@io.reactivex.rxjava3.annotations.NonNull String message) {

                        }

                        @Override
                        public void onEnd(int resultCode, @io.reactivex.rxjava3.annotations.NonNull String resultMsg) {
                            result[0] = resultCode;
                        }
                    });
                    emitter.onNext(result[0] == 0 ? outPath : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                hideLoadingDialog();
                if (!StringUtils.isEmpty(result)) {
                    LogUtil.d("------------------", result);
                    insert(result);
                } else {
                    ToastHelper.show(getString(R.string.toast_warn_error_save_02));
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the hardware back key does nothing here
        // and only iv_back closes the screen. Other keys return false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void onDestroy() {
        // Releasing the player and disposing the ticker stops any tick from reaching the released
        // player or the views after destroy.
        super.onDestroy();
        if (playerUtil != null) {
            playerUtil.release();
        }
        if (observableScl != null) {
            observableScl.dispose();
        }
    }
}
