/*
 * Records audio takes into m4a files in a "record" folder under a path from StorageUtil,
 * optionally playing a chosen accompaniment track during recording and letting the user audition
 * the finished take. Clicks arrive in onClickCallback, which moves a take through start, pause or
 * resume, save or delete using the isStart and isRecording flags. Each of these transitions calls
 * a matching showRecording* method that updates the buttons, the waveforms and the shared player.
 * startRecording reads the settings from the parameter popup, and its recorder callback feeds the
 * live waveform and writes the finished file path into savePath.
 */
package com.sollevik.edit.ui.mime.recorder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaActivityRecorderBinding;
import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.utils.AppException;
import com.sollevik.edit.utils.AudioRecorder;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.sollevik.edit.utils.RecorderContract;
import com.sollevik.edit.utils.TimeUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.widget.dialog.FilenameInputDialog;
import com.sollevik.edit.widget.pop.AudioPopupHelper;
import com.sollevik.edit.widget.view.recorderWave.RecordingWaveformView;
import com.sollevik.edit.widget.view.recorderWave.WaveformRecorderView;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.PermissionHelper;
import com.viterbi.common.utils.StorageUtil;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logger.core.ErrorLogger;

/**
 * 录音
 */
public class RecorderActivity extends BaseActivity<VbaActivityRecorderBinding, BasePresenter> {

    /**
     * Obtained in initView through AudioRecorder.getInstance() and then queried for isRecording
     * and isPaused, so the click handlers follow its state as well as the two flags below.
     */
    private AudioRecorder audioRecorder;//音频录制
    /**
     * One player serves both the accompaniment and the audition of the saved take. setPlayMusic
     * pauses whatever is playing before it starts a new path.
     */
    private MediaPlayerUtil playerUtil;//mp3播放工具类

    //录音相关
    boolean isStart = false;
    /**
     * isStart and isRecording are set true together when a take starts and cleared together on
     * save or delete. isRecording stays true while a take is paused, so the checks that block
     * cropping and accompaniment changes also apply during a pause.
     */
    boolean isRecording = false;
    private ImageButton btnRecord, btnDelete;
    private RecordingWaveformView recordingWaveformView;
    private TextView txtName, txtProgress;
    private WaveformRecorderView waveformView;

    /**
     * Cleared to empty by showRecordingStart and filled only by the recorder's onStopRecord
     * callback, so audition and cropping see an empty path until a take has been stopped.
     */
    private String savePath;//保存路径
    /**
     * An empty or null value makes setPlayMusic return at once, so a take starts or resumes with
     * no accompaniment.
     */
    private String banzouPath;//伴奏选择的路径
    /**
     * Created once by setObservableScl and disposed only in onDestroy. Later auditions reuse the
     * same timer.
     */
    private Disposable observableScl;//试听进度刷新
    private boolean isAudition = false;//是否试听

    /**
     * The rates are kept as strings because the parameter popup exchanges them that way.
     * startRecording parses them with Integer.valueOf.
     */
    private String mBitRate = "256000";//默认参数 比特率
    private String mSamplingRate = "44100";//默认采样率
    private boolean isBinaural = true;//默认选中双声道
    private boolean isNoiseReduction;//降噪默认否

    /**
     * The builder is configured again on each rename click with the current name. The dialog it
     * built in initView is the one that is shown.
     */
    private FilenameInputDialog.FilenameDialogBuilder nameBuilder;//录音文件名命名
    private FilenameInputDialog nameDialog;//录音文件名命名
    private AudioPopupHelper popWin;//弹框

    /**
     * Only attaches the data-binding layout here. Views are looked up and listeners are set in
     * initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDataBindingLayout(R.layout.vba_activity_recorder);
    }

    //创建文件夹
    public static File createDir(File dirPath) {
        // Returns the folder when it already exists or mkdirs succeeds. A null argument, a failed
        // mkdirs or an exception gives null.
        if (dirPath != null) {
            if (dirPath.exists()) {
                return dirPath;
            }
            try {
                if (dirPath.mkdirs()) {
                    return dirPath;
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return null;
    }

    //创建文件，同名文件已存在时在文件名前加 "1"
    public static File createFile(File folderPath, String fileName) {
        if (folderPath != null) {
            // The result of createDir is not checked. If the folder is missing, createNewFile
            // below throws IOException and null is returned.
            createDir(folderPath);
            File targetFile = new File(folderPath, fileName);
            if (!targetFile.exists()) {
                try {
                    targetFile.createNewFile();
                } catch (IOException e) {
                    return null;
                }
                targetFile.canWrite();
                return targetFile;
            } else {
                // Each clash adds one more prefix through recursion. For example, if "a.m4a" and
                // "1a.m4a" both exist, the file created is "11a.m4a".
                return createFile(folderPath, "1" + fileName);
            }
        }
        return null;
    }

    @Override
    public void initView() {
        // The player is created before any click can reach setPlayMusic, the seek bar listener or
        // the show* methods, which all use it without a null check.
        playerUtil = new MediaPlayerUtil(null);
        popWin = new AudioPopupHelper(mContext);
        nameBuilder = new FilenameInputDialog.FilenameDialogBuilder(mContext);
        nameDialog = nameBuilder.build();

        audioRecorder = AudioRecorder.getInstance();
        waveformView = findViewById(R.id.record);
        recordingWaveformView = findViewById(R.id.recording_view);
        txtProgress = findViewById(R.id.txt_progress);
        txtName = findViewById(R.id.txt_name);
        btnRecord = findViewById(R.id.btn_record);
        btnDelete = findViewById(R.id.btn_record_delete);

        // Shows a zero duration so the display matches the idle state that showRecordingStop and
        // showRecordingDelete also return to.
        txtProgress.setText(TimeUtils.formatTimeIntervalHourMinSec2(0));
        // The delete button stays hidden and disabled until a take starts, because there is
        // nothing to cancel yet.
        btnDelete.setVisibility(View.INVISIBLE);
        btnDelete.setEnabled(false);

        btnRecord.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_save_name) {
            //重命名
            nameBuilder.setFileNames(binding.tvSaveName.getText().toString(), "m4a")
                    .setCallback(new OnItemClickListener() {
                        @Override
                        public void baseOnClick(View view, int position, Object o) {
                            binding.tvSaveName.setText(o.toString());
                            ToastHelper.showToast(String.format(getString(R.string.alert_title_success), "重命名"));
                        }
                    });

            nameDialog.show();
        } else if (viewId == R.id.btn_record) {
            // The storage and microphone permissions are requested on every record click. The
            // state change only runs inside the callback, and only when all three permissions are
            // granted.
            PermissionHelper.requestPermissions(this, true, true,
                    "", "当前功能需要使用存储权限,点击确定获取",
                    true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean isAllGranted) {
                            if (isAllGranted) {
                                //录制
                                if (isRecording) {
                                    // This toggle runs before the start block. On the first click
                                    // isRecording is still false, so the new take is not paused
                                    // straight away. On later clicks isStart is true, so only the
                                    // toggle runs.
                                    if (audioRecorder.isPaused()) {
                                        audioRecorder.resumeRecording();
                                        showRecordingResume();
                                    } else {
                                        if (audioRecorder.isRecording()) {
                                            audioRecorder.pauseRecording();
                                            showRecordingPause();
                                        }
                                    }
                                }

                                if (!isStart) {
                                    isStart = true;

                                    // Builds a timestamped m4a file name in the record folder. The
                                    // same path string is then passed to startRecording.
                                    String diskCache = StorageUtil.getPath(mContext, "dearxy");
                                    File folderPath = new File(diskCache + "/record");
                                    if (!folderPath.exists()) {
                                        folderPath.mkdirs();
                                    }
                                    String fileName = "Record-" + System.currentTimeMillis() + ".m4a";
                                    createFile(folderPath, fileName);
                                    startRecording(folderPath + "/" + fileName);
                                    showRecordingStart();
                                    isRecording = true;
                                }

                            }
                        }
                    }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.RECORD_AUDIO);
        } else if (viewId == R.id.tv_save) {
            //保存
            if (!isRecording) {
                //录制结束保存
                ToastHelper.showToast("请先录音在进行保存");
                return;
            }

            //保存
            DialogUtil.showConfirmDialog(mContext, "", "点击确定保存此次录音", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {

                    if (audioRecorder.isRecording()) {
                        // The flags are cleared only when the recorder reports it is recording, so
                        // the next record click starts a new file instead of toggling pause.
                        isStart = false;
                        isRecording = false;
                        audioRecorder.stopRecording();
                        showRecordingStop();
                    }
                }

                @Override
                public void cancel() {

                }
            });


        } else if (viewId == R.id.btn_record_delete) {
            //删除
            DialogUtil.showConfirmDialog(mContext, "", "点击确定删除此次录音", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {

                    // The take ends without being kept, paused or not. Both flags are then cleared
                    // so the next record click starts a new take.
                    audioRecorder.cancelRecording();
                    isStart = false;
                    isRecording = false;

                    showRecordingDelete();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (viewId == R.id.iv_warn) {
            popWin.showRecorderWarnPopup();
        } else if (viewId == R.id.ll_parameter) {
            // Opens the popup with the current settings. The values confirmed there apply to the
            // next take, because startRecording reads them when it starts.
            popWin.showRecorderParameterPopup(mBitRate, mSamplingRate, isBinaural, isNoiseReduction, new AudioPopupHelper.ParamsConfirmListener() {
                @Override
                public void onConfirm(String bitRate, String samplingRate, boolean binaural, boolean noiseReduction) {
                    mBitRate = bitRate;
                    mSamplingRate = samplingRate;
                    isBinaural = binaural;
                    isNoiseReduction = noiseReduction;
                    binding.tvHz.setText(samplingRate + "Hz");
                    // The label removes every "0" character from the bit rate string, so the
                    // default "256000" shows as "256kbs".
                    binding.tvKbs.setText(bitRate.replaceAll("0", "") + "kbs");
                    binding.tvVocalTract.setText(isBinaural ? "双声道" : "单声道");
                    binding.tvNoise.setText(isNoiseReduction ? "降噪(开)" : "降噪(关)");
                }
            });
        } else if (viewId == R.id.tv_totext) {
            if (isRecording) {
                //正在录制
                ToastHelper.showToast("正在录音,请先暂停录制");
                return;
            }

            // Passes only after a take has been stopped and onStopRecord has stored its file path.
            if (StringUtils.isEmpty(savePath)) {
                ToastHelper.showToast("请先保存");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("path", savePath);
            // The duration comes from the saved file and is turned into display text with
            // DurationFormatter.
            bundle.putString("duration", DurationFormatter.format(VTBStringUtils.getLocalVideoDuration(savePath)));

        } else if (viewId == R.id.tv_cropping) {

            if (isRecording) {
                //正在录制
                ToastHelper.showToast("正在录音,请先暂停录制");
                return;
            }

            if (StringUtils.isEmpty(savePath)) {
                ToastHelper.showToast("请先保存");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("path", savePath);
            bundle.putString("duration", DurationFormatter.format(VTBStringUtils.getLocalVideoDuration(savePath)));
            // Cropping gets the same path and formatted duration keys in the bundle.
            skipAct(CroppingActivity.class, bundle);

        } else if (viewId == R.id.tv_banzou || viewId == R.id.con_banzou_add) {
            //伴奏选择
            if (isRecording) {
                //录制时不能更换伴奏音乐
                ToastHelper.showToast("录制时不能更换伴奏音乐");
                return;
            }

            PermissionHelper.requestPermissions(this, true, true,
                    "", "当前功能需要使用存储权限,点击确定获取",
                    true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean isAllGranted) {
                            if (isAllGranted) {
                                Intent intent = new Intent(mContext, AudioListActivity.class);
                                // The picked track comes back through the launcher's result
                                // callback, which fills banzouPath.
                                launcher.launch(intent);
                            }
                        }
                    }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else if (viewId == R.id.iv_banzou_delete) {
            //伴奏删除
            binding.conBanzou.setVisibility(View.INVISIBLE);
            // With the path cleared, later starts and resumes play no accompaniment. Any
            // accompaniment that is currently playing is paused here.
            banzouPath = "";
            if (playerUtil.isPlaying()) {
                playerUtil.pauseMusic();
            }

        } else if (viewId == R.id.btn_audition) {
            //试听
            if (!isAudition) {
                // Audition plays the saved take with isAudition set to true, so setPlayMusic
                // leaves the volume alone and its completion listener resets this button.
                setPlayMusic(savePath, true);
                setObservableScl();
                binding.btnAudition.setImageResource(R.mipmap.vba_ic_stop);
                isAudition = true;
            } else {
                binding.btnAudition.setImageResource(R.mipmap.vba_ic_play);
                isAudition = false;
                if (playerUtil.isPlaying()) {
                    playerUtil.pauseMusic();
                }
            }
        }
    }

    /**
     * Every 100 ms while an audition is playing, the current playback position in milliseconds is
     * converted to pixels by millsToPx and passed to setPlayback, so the playback waveform follows
     * the audio. Ticks are produced on the io scheduler and handled on the main thread because
     * they touch views.
     */
    private void setObservableScl() {
        if (observableScl == null) {
            observableScl = Observable.interval(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            if (isAudition && playerUtil.isPlaying()) {
                                try {
                                    int progress = (int) waveformView.millsToPx(Long.valueOf(playerUtil.getcurrentduring()));
                                    waveformView.setPlayback(progress);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // The slider sets the accompaniment volume as progress divided by 100, so 60 gives 0.6.
        // The volume is applied only while something plays, but the label is always updated.
        binding.seekBar01.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (playerUtil.isPlaying()) {
                    float v = Float.valueOf(binding.seekBar01.getProgress()) / 100;
                    playerUtil.setVolume(v);
                }
                binding.tvBanzouVolume.setText("音量 " + binding.seekBar01.getProgress() + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * Registered in a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            if (result.getResultCode() == Activity.RESULT_OK && null != result.getData()) {
                // The list screen returns the selection as a serializable AudioEntity under the
                // "audio" key. A missing entry leaves the current accompaniment as it is.
                AudioEntity audio = (AudioEntity) result.getData().getSerializableExtra("audio");
                if (audio != null) {

                    binding.conBanzou.setVisibility(View.VISIBLE);
                    binding.tvBanzouName.setText(audio.getName());
                    // A new pick always resets the volume to 60% and turns looping off. The slider
                    // and the label are set to match.
                    binding.tvBanzouVolume.setText("音量 " + 60 + "%");
                    binding.switchBanzou.setChecked(false);
                    binding.seekBar01.setProgress(60);

                    banzouPath = audio.getPath();
                }
            }
        }
    });

    /**
     * @param isAudition 是否是试听
     */
    private void setPlayMusic(String path, boolean isAudition) {
        if (StringUtils.isEmpty(path)) {
            return;
        }

        // Pausing first stops any earlier track, either the accompaniment or an audition, before
        // the player loads the new path.
        if (playerUtil.isPlaying()) {
            playerUtil.pauseMusic();
        }

        LogUtil.d("---------------------", "播放");
        // 开始读取音乐资源
        playerUtil.startMusic(path, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // 开始播放音乐
                playerUtil.rePlayMusic();

                //设置音量
                if (!isAudition) {
                    float v = Float.valueOf(binding.seekBar01.getProgress()) / 100;
                    LogUtil.d("----------------------", "音量" + binding.seekBar01.getProgress() + "--" + v);
                    playerUtil.setVolume(v);
                }
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When the accompaniment ends, it restarts only if the loop switch is on. When an
                // audition ends, the activity's field and the play icon are reset, so the next
                // audition click starts playback again.
                if (!isAudition) {
                    //循环开关
                    if (binding.switchBanzou.isChecked()) {
                        //播放
                        playerUtil.rePlayMusic();
                    }
                } else {
                    //试听结束，恢复播放按钮
                    RecorderActivity.this.isAudition = false;
                    binding.btnAudition.setImageResource(R.mipmap.vba_ic_play);
                }
            }
        });
    }

    private void startRecording(String savePath) {
        try {
            if (!audioRecorder.isRecording()) {
                //声道数、比特率、采样率
                audioRecorder.startRecording(savePath, isBinaural == true ? 2 : 1,
                        Integer.valueOf(mBitRate), Integer.valueOf(mSamplingRate));
                // The callback is set right after the recording starts. onStopRecord is the only
                // place that gives the activity the finished file path.
                audioRecorder.setRecorderCallback(new RecorderContract.RecorderCallback() {
                    @Override
                    public void onStartRecord(File outputFile) {
                        LogUtil.d("-------------------", "onStartRecord" + outputFile.getPath());
                    }

                    @Override
                    public void onStopRecord(File audioFile) {
                        LogUtil.d("-------------------", "onStopRecord" + audioFile.getPath());
                        RecorderActivity.this.savePath = audioFile.getPath();
                    }

                    @Override
                    public void onPauseRecord() {

                    }

                    @Override
                    public void onResumeRecord() {

                    }

                    @Override
                    public void onError(AppException e) {
                        LogUtil.d("-------------------", "onError");
                    }

                    @Override
                    public void onRecordProgress(long mills, int amplitude) {
                        // Posted to the UI thread so the text and waveform updates run there,
                        // whatever thread delivers the progress.
                        runOnUiThread(() -> updateProgress(mills, amplitude));
                    }

                    private void updateProgress(long duration, int amplitude) {
                        // 更新进度
                        txtProgress.setText(TimeUtils.formatTimeIntervalHourMinSec2(duration));
                        // 更新录音波形
                        recordingWaveformView.addRecordingAmp(amplitude, duration);
                    }
                });
            }
        } catch (IllegalArgumentException e) {
            ToastHelper.showToastRes(R.string.error_failed_access_to_storage);
        }
    }


    /**
     * Returns the screen to idle after a take is cancelled. The live waveform is cleared and the
     * accompaniment is paused, but savePath is not changed.
     */
    public void showRecordingDelete() {
        btnRecord.setImageResource(R.drawable.vba_icon_record);

        btnDelete.setVisibility(View.INVISIBLE);
        btnDelete.setEnabled(false);
        txtName.setText("未开始");

        recordingWaveformView.setVisibility(View.GONE);
        recordingWaveformView.reset();
        txtProgress.setText(TimeUtils.formatTimeIntervalHourMinSec2(0));
        if (playerUtil.isPlaying()) {
            playerUtil.pauseMusic();
        }
    }

    /**
     * Resuming restarts the accompaniment by calling setPlayMusic, which loads the track again
     * from the current banzouPath.
     */
    public void showRecordingResume() {
        txtName.setVisibility(View.VISIBLE);
        txtName.setText(R.string.recording_progress);
        btnRecord.setImageResource(R.drawable.vba_icon_pause_record);

        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setEnabled(true);

        //播放
        setPlayMusic(banzouPath, false);
    }

    /**
     * The record button icon switches to the resume state, and delete stays available so a paused
     * take can be cancelled.
     */
    public void showRecordingPause() {
        txtName.setText(R.string.recording_paused);
        txtName.setVisibility(View.VISIBLE);
        btnRecord.setImageResource(R.drawable.vba_ic_record_rec);

        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setEnabled(true);
        recordingWaveformView.setVisibility(View.VISIBLE);
        if (playerUtil.isPlaying()) {
            playerUtil.pauseMusic();
        }
    }

    /**
     * Hides the playback waveform and the audition button, and clears savePath, so actions on an
     * earlier take are blocked until this take is saved.
     */
    public void showRecordingStart() {
        txtName.setVisibility(View.VISIBLE);
        txtName.setText(R.string.recording_progress);
        btnRecord.setImageResource(R.drawable.vba_icon_pause_record);

        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setEnabled(true);

        waveformView.setVisibility(View.GONE);
        recordingWaveformView.setVisibility(View.VISIBLE);
        binding.btnAudition.setVisibility(View.INVISIBLE);

        savePath = "";

        //播放
        setPlayMusic(banzouPath, false);
    }

    public void showRecordingStop() {
        btnRecord.setImageResource(R.drawable.vba_icon_record);

        btnDelete.setVisibility(View.INVISIBLE);
        btnDelete.setEnabled(false);
        txtName.setText("未开始");

        // The amplitudes and duration from the live waveform are copied to the playback waveform
        // before reset() runs on the live view.
        waveformView.setVisibility(View.VISIBLE);

        // 将录制的波形数据转给回放波形
        List<Integer> data = recordingWaveformView.getRecordingData();
        int[] amplitudes = new int[data.size()];
        int i = 0;
        for (Integer f : data) {
            amplitudes[i++] = f;
        }
        LogUtil.d("---------------", recordingWaveformView.getDurationMills() + "--" + new Gson().toJson(amplitudes));
        waveformView.setWaveform(amplitudes, recordingWaveformView.getDurationMills(), 0);

        recordingWaveformView.setVisibility(View.GONE);
        recordingWaveformView.reset();
        txtProgress.setText(TimeUtils.formatTimeIntervalHourMinSec2(0));

        if (playerUtil.isPlaying()) {
            playerUtil.pauseMusic();
        }

        binding.btnAudition.setVisibility(View.VISIBLE);//显示试听按钮

        //插入记录
        VTBStringUtils.insert(mContext, savePath, "type_establish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder when the screen closes, then stops and releases the player and
        // disposes the audition timer.
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
        }
        if (playerUtil != null) {
            playerUtil.stopMusic();
            playerUtil.release();
        }

        if (observableScl != null) {
            observableScl.dispose();
        }
    }
}
