/*
 * Records speech, converts the recording to raw 16 kHz mono PCM with ffmpeg on an IO thread, and
 * passes the PCM file to the presenter for recognition. The recognized segments are then shown in
 * the editable text field. At start-up the presenter fetches key records; queryBaiduKeySuccess
 * picks the matching entry and asks for an access token, and getTokenSuccess stores that token for
 * the later recognition call. Recording progress is kept in recordStatus, which the record view's
 * listener callbacks update and showRecordView draws. The conversion subscription and the media
 * player are released in onDestroy.
 */
package com.seldelix.new_tool_121.ui.mime.main.one;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.seldelix.new_tool_121.databinding.ActivityAudioToTextBinding;
import com.seldelix.new_tool_121.entitys.BaiDuKeyEntity;
import com.seldelix.new_tool_121.ui.mime.main.one.presenter.SpeechPresenter;
import com.seldelix.new_tool_121.ui.mime.main.one.presenter.SpeechPresenterImpl;
import com.seldelix.new_tool_121.ui.mime.main.one.presenter.SpeechView;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.widget.view.recorder.view.MP3RecordView;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.PermissionHelper;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.zldashi.ttc.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

/**
 * Acts as the SpeechView that the presenter reports to, so key records, the token and recognized
 * text all arrive through the overridden callbacks below.
 */
public class AudioToTextActivity extends BaseActivity<ActivityAudioToTextBinding, SpeechPresenter> implements SpeechView {

    private int type;//1时显示翻译按钮
    private MediaPlayerUtil playerUtil;
    private String token;
    private String audioPath;//传入的音频路径
    private String duration;
    private String savePath;
    private String recordFilePath;//录制的路径
    private long recordFileDuration;//录制的时长
    private int recordStatus = 0;  //目前录音状态 0-初始状态 1-录制中 2-录制结束
    private boolean isPlay;
    private File mFile;
    private int align = 0;

    @Override
    public void initView() {
        // With the extra missing this defaults to 0, and only the value 1 shows the right-hand
        // title action.
        type = getIntent().getIntExtra("type",0);
        binding.include.setTitleStr("语音转文字");
        if (type == 1){
            binding.include.setTitleRight("翻译");
            binding.include.tvTitleRight.setVisibility(View.VISIBLE);
        }
        // Created here so that onDestroy has a player to release; the null check there covers the
        // case where this line never ran.
        playerUtil = new MediaPlayerUtil(null);

        audioPath = getIntent().getStringExtra("path");
        duration = getIntent().getStringExtra("duration");


        // The presenter is created before the next line, which is the first to use it.
        createPresenter(new SpeechPresenterImpl(this));
        // This type string must equal the one queryBaiduKeySuccess filters on, or no entry matches
        // and no token is ever requested.
        presenter.queryBaiduKey("vtb_baidu_type_audio_identify_short");

        initRecordView();

        CoreManager.getInstance().attach(this);

    }

    @Override
    public void getTokenSuccess(String accessToken) {
        // token stays null until this runs, and request() passes whatever value it holds at that
        // moment on to recognizeAudio.
        this.token = accessToken;
    }



    private void initRecordView() {


        binding.viewRecord.setRootView(binding.ivRecord);
        binding.viewRecord.setOnRecordListener(new MP3RecordView.OnRecordListener() {
            @Override
            public void onRecording(long recDuration) {
                switch (recordStatus) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }

            @Override
            public void onRecordFinish(String path, int duration) {
                // A finished recording goes straight to conversion and recognition; the int
                // duration is widened into the long field.
                recordStatus = 2;
                recordFilePath = path;
                recordFileDuration = duration;
                showRecordView();
                request(recordFilePath);
            }

            @Override
            public void onRecordReset() {
                recordStatus = 0;
                // Reset clears the path to an empty string rather than null.
                recordFilePath = "";
                recordFileDuration = 0;
                showRecordView();
            }

            @Override
            public void onRecordStart() {
                recordStatus = 1;
                showRecordView();
                // start() only runs once the check reports back through onChecked; until then the
                // icon already shows the recording state.
                CoreManager.getInstance().check(AudioToTextActivity.this, new CoreManager.OnCheckListener() {
                    @Override
                    public void onChecked() {
                        start();
                    }
                });
            }
        });
    }

    /**
     * Converts srcPath to PCM off the main thread, then hands the PCM path to the presenter on the
     * main thread, or shows a failure toast when conversion yields "".
     */
    private void request(String srcPath) {
        showLoadingDialog();
        FFmpegHandler handler = new FFmpegHandler(null);
        // Only the latest subscription is kept here, and onDestroy disposes that one.
        disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                try {
                    //音频采样规格参数
                    //        -ac 声道数 设置为1，单声道
                    //        -ar 音频采样率 设置为16000
                    //        -f 音频的采样格式 s16le，16位
                    String resultPath = FileUtils.getSavePath(mContext) + File.separator + VTBTimeUtils.currentDateParserLong() + ".pcm";
                    // -y overwrites an existing output file. This format must stay in step with
                    // recognizeAudio (pcm, 16000, 1 channel). At 16000 samples × 2 bytes × 1
                    // channel, a 10 s clip is 320,000 bytes. resultPath is emitted right after
                    // executeSync returns, "" if ffmpeg failed.
                    final int[] code = {-1};
                    handler.executeSync(VTBStringUtils.getFFmpegCmd("ffmpeg -y -i %s -acodec pcm_s16le -f s16le -ac 1 -ar 16000 %s", srcPath, resultPath), new OnHandleListener() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onProgress(int progress, int total) {
                            LogUtil.d("--------------------",progress + "onProgress" + total);
                        }

                        @Override
                        public void onMsg(@NonNull String message) {

                        }

                        @Override
                        public void onEnd(int result, @NonNull String message) {
                            code[0] = result;
                        }
                    });

                    emitter.onNext(code[0] == 0 ? resultPath : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext("");
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // The dialog is hidden first because recognizeAudio opens its own.
                        hideLoadingDialog();
                        if (!StringUtils.isEmpty(result)) {
                            LogUtil.d("------------------",result);
                            // The PCM path, not the original recording, is what the presenter
                            // reads and uploads.
                            presenter.recognizeAudio(mContext,token, result);
                        } else {
                            ToastHelper.show("转换失败，请重试");
                        }
                    }
                });
    }

    /**
     * 显示录音状态页面
     */
    private void showRecordView() {
        // States 0 and 2 look the same: the start icon with both wave images hidden. Only state 1
        // shows the recording icon and the waves.
        if (recordStatus == 0) {
            binding.ivRecord.setImageResource(R.mipmap.ic_record_start);
            binding.ivWave1.setVisibility(View.INVISIBLE);
            binding.ivWave2.setVisibility(View.INVISIBLE);
        } else if (recordStatus == 1) {
            binding.ivRecord.setImageResource(R.mipmap.ic_recording);
            binding.ivWave1.setVisibility(View.VISIBLE);
            binding.ivWave2.setVisibility(View.VISIBLE);
        } else if (recordStatus == 2) {
            binding.ivRecord.setImageResource(R.mipmap.ic_record_start);
            binding.ivWave1.setVisibility(View.INVISIBLE);
            binding.ivWave2.setVisibility(View.INVISIBLE);
        }
    }

    private void start() {
        // The onResult callback ignores isGranted, so nothing here waits on or reacts to the
        // answer.
        PermissionHelper.requestPermission(AudioToTextActivity.this, true, true, "是否打开所有文件访问权限", "\n" + "所有文件访问权限--\n查询手机文件需要跳转设置页面打开所有文件访问权限,开启权限才能查询手机的文本文件,点击确定跳转设置页面", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {

            @Override
            public void onResult(boolean isGranted) {
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE");


    }

    @Override
    public void bindEvent() {
        // Routes clicks from the bound layout into onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
        binding.etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This plain count is overwritten right after by getTextSuccess when text is set
                // from recognition. setText fires this watcher first, and the formatted count is
                // written afterwards.
                binding.tvSize.setText(String.valueOf(s.length()));
                // Any edit to the text, including clearing it, drops the stored savePath.
                if (!StringUtils.isEmpty(savePath)){
                    savePath = "";
                }
            }
        });

    }


    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_back) {
            finish();
        }else if (id == R.id.iv_title_right || id == R.id.tv_save_name){

        }else if (id == R.id.iv_play){
            play();
        }else if (id == R.id.iv_clear){
            // Confirming sets the field to "", which fires the watcher, so the count becomes 0 and
            // savePath is cleared.
            DialogUtil.showConfirmDialog(mContext, "", "点击确定清空输入框", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    binding.etContext.setText("");

                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    private void play(){

    }

    @Override
    public void getTextSuccess(List<String> audioText) {
        // The presenter passes null when recognition fails, and in that case the field and count
        // are left as they were.
        if (audioText != null){
            // Segments are joined with no separator, so ["ab", "cd"] gives "abcd".
            StringBuffer stringBuffer = new StringBuffer("");
            for (int i = 0 ; i < audioText.size() ; i++){
                stringBuffer.append(audioText.get(i));
            }
            binding.etContext.setText(stringBuffer.toString());
            // MessageFormat formats the number using the locale, so a length of 1234 shows as
            // "1,234" in locales that group digits with commas.
            binding.tvSize.setText(MessageFormat.format("{0}字", stringBuffer.length()));
        }

    }

    @Override
    public void hideLoading() {
        // Lets the presenter close the dialog that this activity opens.
        hideLoadingDialog();
    }


    private void setObservable() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data-binding layout is set right after super.onCreate, before any code touches the
        // binding.
        setDataBindingLayout(R.layout.activity_audio_to_text);

    }

    /**
     * Returning true for the back key consumes it, so only the title back icon finishes the
     * activity. Every other key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键
        return KeyEvent.KEYCODE_BACK == keyCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerUtil != null){
            playerUtil.release();
        }

        // Disposing stops a conversion that is still running from delivering its result to a
        // destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void queryBaiduKeySuccess(List<BaiDuKeyEntity> baiDuKeyEntities) {
        // Every matching entry triggers its own token request, so with duplicates the token that
        // arrives last is the one kept. The presenter only calls this method with a non-null list.
        for (int i = 0 ; i < baiDuKeyEntities.size() ; i++){
            if ("vtb_baidu_type_audio_identify_short".equals(baiDuKeyEntities.get(i).getType())) {
                presenter.getAccessToken(baiDuKeyEntities.get(i).getKey(), baiDuKeyEntities.get(i).getSecret());
            }
        }
    }


    /**
     * Holds the ffmpeg conversion subscription that request() creates.
     */
    Disposable disposable = null;



    public void downloadAudioSuccess(String path, boolean isVideo) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the permission request repeats each time the user
        // returns to the screen.
        start();
    }
}
