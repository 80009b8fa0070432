/*
 * Previews one local audio file passed in the "path" extra: it shows name, size, duration and
 * cover, starts playback at once, and draws a waveform whose progress follows the player. Playback
 * state lives in isPlay and playerUtil, which play(), the one-second RxJava timer, the player's
 * Handler, onPause and onDestroy all read or change, so each change of isPlay is paired with an
 * icon update. When started with isEdit true, five buttons pass the path to cropping, splicing,
 * mixing or transformation screens or to the ringtone setter, and each refuses audio under 1000
 * ms.
 */
package com.sollevik.edit.ui.mime.banzou;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaActivityAudioShowBinding;
import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;
import com.sollevik.edit.utils.MediaPlayerUtil;
import com.sollevik.edit.utils.MediaUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.widget.pop.AudioPopupHelper;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.DurationFormatter;
import com.viterbi.common.utils.LogUtil;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioShowActivity extends WrapperBaseActivity<VbaActivityAudioShowBinding, BasePresenter> {
    private AudioPopupHelper pop;
    private String audioPath;
    //音频时长
    private int audioDu;
    private MediaPlayerUtil playerUtil;
    /**
     * Desired play state, flipped by play() and cleared on completion, pause and destroy; the
     * timer updates the seek bar only while it is true.
     */
    private boolean isPlay;
    /**
     * False unless the caller used the three-argument start; when false, initView hides the five
     * edit buttons.
     */
    private boolean isEdit;
    /**
     * One-second progress timer subscription, created once by setObservable and disposed in
     * onDestroy.
     */
    Disposable observable = null;

    /**
     * isPlay is flipped before anything else, so the icon and the branch below both follow the new
     * state: true means start or resume, false means pause.
     */
    private void play() {
        isPlay = !isPlay;
        binding.ivPlay.setImageResource(isPlay ? R.mipmap.aa_29_24 : R.mipmap.aa_28_24);
        if (isPlay) {
            // First start creates the player from audioPath; later starts just resume it with
            // rePlayMusic.
            if (playerUtil.meaIsNull()) {
                playerUtil.startMusic(audioPath, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The seek bar maximum is set here, after preparation, because the
                        // player's duration is known only then.
                        playerUtil.rePlayMusic();
                        int during = playerUtil.getDuring();
                        binding.seekBar.setMax(during);
                    }
                }, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion the bar and label reset to zero and isPlay becomes false,
                        // so the next tap resumes through rePlayMusic instead of creating a new
                        // player.
                        isPlay = false;
                        binding.ivPlay.setImageResource(isPlay ? R.mipmap.aa_29_24 : R.mipmap.aa_28_24);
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
    }

    /**
     * Ticks every second on the io scheduler and delivers on the main thread, so accept may touch
     * the views. The null check stops a second call from starting a second timer. The bar and
     * label move only while isPlay is true and the player reports playing, so a paused preview
     * leaves them where they were.
     */
    private void setObservable() {

        if (observable == null) {

            observable = io.reactivex.rxjava3.core.Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            if (isPlay) {
                                if (playerUtil != null) {
                                    if (playerUtil.isPlaying()) {
                                        LogUtil.log("-------------------", "定时器" + playerUtil.getcurrentduring());
                                        binding.seekBar.setProgress(playerUtil.getcurrentduring());
                                        binding.tvCurrent.setText(VTBStringUtils.durationToString(playerUtil.getcurrentduring()));
                                    }
                                }
                            }

                        }
                    });
        }
    }

    /**
     * Preview-only entry: without the isEdit extra, initView reads false and hides the edit
     * buttons.
     */
    public static void start(Context context, String audioPath) {
        Intent starter = new Intent(context, AudioShowActivity.class);
        starter.putExtra("path", audioPath);
        context.startActivity(starter);
    }


    /**
     * Edit entry: isEdit true keeps the cropping, splicing, mixing, ringtone and transformation
     * buttons visible.
     */
    public static void start(Context context, String filePath, boolean isEdit) {
        Intent starter = new Intent(context, AudioShowActivity.class);
        starter.putExtra("path", filePath);
        starter.putExtra("isEdit", isEdit);
        context.startActivity(starter);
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

            // Seeks only while playing; a drag while paused moves the bar but not the player.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerUtil.isPlaying()) {
                    playerUtil.seekTo(seekBar.getProgress());
                }

            }
        });
    }

    @Override
    public void initView() {
        // Messages from MediaPlayerUtil drive the waveform, with percent = current position /
        // audioDu; for example, 30000 ms into a 120000 ms file gives 0.25. Messages that arrive
        // when no player exists or after release are ignored.
        playerUtil = new MediaPlayerUtil(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (playerUtil.meaIsNull() || playerUtil.isRelease()) {
                    return;
                }
                if (playerUtil.isPlaying()) {
                    float percent = playerUtil.getcurrentduring() * 1f / audioDu;
                    Log.d("soundWave", "handleMessage: " + percent);
                    binding.soundWave.setPlayPercent(percent);
                }
            }
        });
        pop = new AudioPopupHelper(mContext);
        initToolBar("音频预览");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.aa_16_24);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        audioPath = getIntent().getStringExtra("path");
        // A missing file shows a toast and finishes before the duration, timer, player or waveform
        // are set up.
        File file = new File(audioPath);
        if (!file.exists()) {
            ToastHelper.show("文件不存在");
            finish();
            return;
        }
        binding.tvAudio.setText(file.getName());
        binding.tvAudioSize.setText(VTBStringUtils.bytesToString(file.length()));
        // The duration is read once here and reused by the click checks and the waveform percent.
        audioDu = VTBStringUtils.getLocalVideoDuration(audioPath);
        String duration = VTBStringUtils.millisecondsConvertToHMS(audioDu );
        binding.tvDuration.setText(duration);
        setObservable();
        binding.tvSave.setVisibility(View.GONE);
        Bitmap audioCover = MediaUtils.getAudioCover(audioPath);
        if (audioCover != null) {
            binding.ivAudioCover.setImageBitmap(audioCover);
        }

        // INVISIBLE rather than GONE, so the hidden buttons still keep their space in the layout.
        if (isEdit == false) {
            binding.tv01.setVisibility(View.INVISIBLE);
            binding.tv02.setVisibility(View.INVISIBLE);
            binding.tv03.setVisibility(View.INVISIBLE);
            binding.tv04.setVisibility(View.INVISIBLE);
            binding.tv05.setVisibility(View.INVISIBLE);
        }

        // Playback starts as soon as the screen opens, because isPlay goes from false to true
        // here.
        play();


        // The waveform gets the path only after its first layout, when its size is known; removing
        // the listener inside the callback makes this run once.
        binding.soundWave.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.soundWave.setAlignLocation(1);
                binding.soundWave.setAudioPath(audioPath);
                binding.soundWave.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        CoreManager.getInstance().register(this);
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_play) {
            play();
        } else if (id == R.id.tv_01) {
            // Every edit action rejects audio shorter than 1000 ms before building any bundle.
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            // Cropping and mixing receive raw milliseconds read again from the file, for example
            // "95000".
            bundle.putString("duration", "" + VTBStringUtils.getLocalVideoDuration(audioPath));
            skipAct(CroppingActivity.class, bundle);
        } else if (id == R.id.tv_02) {
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            bundle.putString("duration", DurationFormatter.format(VTBStringUtils.getLocalVideoDuration(audioPath)));
            skipAct(SplicingActivity.class, bundle);
        } else if (id == R.id.tv_03) {
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            bundle.putString("duration", "" + VTBStringUtils.getLocalVideoDuration(audioPath));
            skipAct(BlendActivity.class, bundle);
        } else if (id == R.id.tv_04) {
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            // 6.0才用动态权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Changing the default ringtone needs the write-settings grant; without it, the
                // user is sent to this app's system settings page and must tap again after
                // granting it.
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // The popup returns the chosen ringtone kind, and its toString() becomes the
                    // type argument of setMyRingtone.
                    this.pop.showSetAudioPopup(view, new com.viterbi.common.base.listener.Listeners.OnResultListener() {
                        @Override
                        public void onResult(Object data) {
                            setMyRingtone(data.toString(), new File(audioPath));
                        }
                    });
                }
            }
        } else if (id == R.id.tv_05) {
            if (audioDu < 1000) {
                ToastHelper.show(getString(R.string.toast_warn_error_07));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", audioPath);
            // Like the splicer, and unlike cropping and mixing, this one receives a formatted
            // duration string instead of raw milliseconds.
            bundle.putString("duration", DurationFormatter.format(VTBStringUtils.getLocalVideoDuration(audioPath)));
            skipAct(TransformationActivity.class, bundle);
        } else if (id == R.id.tv_bt) {
            skipAct(AudioListActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_audio_show);
    }

    @Override
    protected void onDestroy() {
        // isPlay is cleared so that any pending timer tick skips its updates, then the player is
        // released and the timer is disposed so that no tick reaches the views afterwards.
        super.onDestroy();
        isPlay = false;
        if (playerUtil != null) {
            playerUtil.release();
        }

        if (observable != null) {
            observable.dispose();
        }
    }

    @Override
    protected void onPause() {
        // Pausing here keeps isPlay, the icon and the player in step, so returning to the screen
        // does not resume on its own; the next tap resumes through rePlayMusic because the player
        // already exists.
        super.onPause();
        if (playerUtil != null && playerUtil.isPlaying()) {
            isPlay = false;
            binding.ivPlay.setImageResource(R.mipmap.aa_28_24);
            playerUtil.pauseMusic();
        }
    }

    /**
     * Adds a MediaStore row that points at the file path and is flagged as a ringtone, then sets
     * it as the default. "1" maps to TYPE_RINGTONE (1), "2" to TYPE_NOTIFICATION (2), and "3" to
     * TYPE_ALARM. For any other value, the row is still inserted but no default changes. The MIME
     * type is always audio/wav. A failure is printed and shown as a toast.
     */
    public void setMyRingtone(String type, File file) {
        try {
            ContentValues contentValues = new ContentValues();
            // The row flags the file as a ringtone only, whatever default type is chosen later.
            contentValues.put("_data", file.getAbsolutePath());
            contentValues.put("title", VTBStringUtils.getAppName(mContext) + "自定义铃声");
            contentValues.put("mime_type", "audio/wav");
            contentValues.put("is_ringtone", true);
            contentValues.put("is_notification", false);
            contentValues.put("is_alarm", false);
            contentValues.put("is_music", false);
            // getContentUriForPath picks the internal or external audio table from the path's
            // location.
            Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // The URI returned by the insert becomes the default for the chosen type.
            Uri insert = VTBStringUtils.insertRingtone(this, contentUriForPath, contentValues);
            if ("1".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, insert);
            } else if ("2".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, insert);
            } else if ("3".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, insert);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "设置铃声"));
        }
    }

}
