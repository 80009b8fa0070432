/*
 * Drives a one-track player panel for an extracted audio file through a view binding, and saves a
 * dated copy of that file. setAudio has to run before play or save will act: it stores the path,
 * sizes the seek bar and starts a one-second timer that copies the engine's played position into
 * the seek bar and time label. Clicks go to handleClick, which either toggles a
 * SoundStreamAudioPlayer or copies the file. The engine is built on the first play and reused
 * after that. The playing flag, the engine reference and the seek bar are shared by the click
 * handler, the seek listener, the timer and the end-of-track callback.
 */
package com.sollevik.edit.audioplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.blankj.utilcode.util.TimeUtils;
import com.smp.soundtouchandroid.OnProgressChangedListener;
import com.smp.soundtouchandroid.SoundStreamAudioPlayer;
import com.sollevik.edit.AudioType;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaLayoutAudioPlayer2Binding;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ExtractAudioPlayer implements BasePresenter {

    private Context context;
    private VbaLayoutAudioPlayer2Binding binding;
    /**
     * Set by the play toggle and cleared by pause and by end of track; the timer moves the seek
     * bar only while it is true.
     */
    private boolean playing;
    private SoundStreamAudioPlayer soundTrack;
    private String audioPath;
    private long duration;
    private String durationText;

    /**
     * Speed and pitch go to the engine constructor, and nothing here changes them, so playback
     * runs at 1.0 for both.
     */
    private float speed = 1.0f;

    private float pitch = 1.0f;

    /**
     * Called each time the play toggle turns playback on, before the engine is built or resumed;
     * it may be null.
     */
    private OnPlayListener listener;

    /**
     * Expected to be one of the AudioType codes. HUMAN_VOICE switches the title, icon, toast texts
     * and the tag used on save, and any other value gets the accompaniment toasts and tag.
     */
    private int audioType;

    public interface OnPlayListener{
        void onPlay();
    }

    /**
     * Created by the first setAudio call and kept for later calls; release disposes it.
     */
    Disposable progressTimer=null;

    public ExtractAudioPlayer(Context context, VbaLayoutAudioPlayer2Binding binding, int audioType, OnPlayListener listener) {
        this.context = context;
        this.binding=binding;
        this.audioType=audioType;
        this.listener=listener;
        if (audioType==AudioType.HUMAN_VOICE){
            binding.tvTitle.setText("人声提取");
            binding.iv.setImageResource(R.mipmap.vba_icon_human_voice);
        }
        bindListeners();
    }

    // Updates the seek bar and current time once a second while playing
    private void startProgressTimer(){
        if (progressTimer==null){
            progressTimer=Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long time) throws Throwable {
                            if(playing){
                                if (soundTrack!=null&&!soundTrack.isPaused()){
                                    // The played duration is divided by 1000 with integer
                                    // division, so 12500 shows as progress 12; the seek paths
                                    // multiply by 1000 again and seek to 12000.
                                    binding.seekBar.setProgress(Math.round(soundTrack.getPlayedDuration()/1000));
                                    Log.d("tvCurrentTotal", "accept: "+binding.seekBar.getProgress());
                                    binding.tvCurrentTotal.setText(VTBStringUtils.durationToString(binding.seekBar.getProgress()));
                                }
                            }
                        }
                    });
        }
    }

    private void bindListeners(){
        binding.setOnClickListener(v->handleClick(v));
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (soundTrack!=null){
                    // Seeks only when the user lets go of the thumb, because onProgressChanged is
                    // empty, so the timer's own setProgress calls never cause a seek.
                    soundTrack.seekTo(seekBar.getProgress()*1000);
                }
            }
        });
    }

    public boolean isPlaying() {
        // True only when both the flag is set and isPaused() returns false.
        if (playing&&soundTrack!=null)
            return !soundTrack.isPaused();
        return false;
    }

    public void handleClick(View view) {
        // Guards both buttons: with no file set, neither play nor save does anything.
        if (TextUtils.isEmpty(audioPath))return;
        int id = view.getId();
        if (id == R.id.iv_play) {
            playing = !playing;
            binding.ivPlay.setImageResource(playing ? R.mipmap.vba_ic_stop : R.mipmap.vba_ic_play);
            try {

                if (playing) {
                    if (listener!=null)
                        listener.onPlay();
                    // The first play after construction or release builds the engine at position 0
                    // with the current speed and pitch.
                    if (soundTrack == null) {
                        soundTrack = new SoundStreamAudioPlayer(0, audioPath, speed, pitch);
                        soundTrack.setRate(1);
                        soundTrack.setOnProgressChangedListener(new OnProgressChangedListener() {

                            @Override
                            public void onProgressChanged(int progress, double bpm, long startedAt) {

                            }

                            @Override
                            public void onTrackEnd(int oldSpeedUpdate) {
                                LogUtil.log("------------------------","onTrackEnd"+soundTrack.getPlayedDuration());
                                // Returns the panel to its start state but keeps the engine, so
                                // the next play takes the else branch and, with progress 0, seeks
                                // to 0.
                                playing=false;
                                binding.ivPlay.setImageResource(playing ? R.mipmap.vba_ic_stop : R.mipmap.vba_ic_play);
                                binding.seekBar.setProgress(0);
                                binding.tvCurrentTotal.setText("00:00");
                            }

                            @Override
                            public void onExceptionThrown(String msg) {

                            }
                        });
                        // The engine runs on its own thread, started before start() is called.
                        new Thread(soundTrack).start();
                        soundTrack.start();
                    } else {
                        // Restart from the beginning if the track had reached its end
                        if (binding.seekBar.getProgress()==binding.seekBar.getMax()){
                            binding.seekBar.setProgress(0);
                            soundTrack.seekTo(0);
                        }else{
                            // Resumes from the seek bar position times 1000, for example progress
                            // 30 seeks to 30000.
                            soundTrack.seekTo(binding.seekBar.getProgress()*1000);
                        }
                        soundTrack.start();
                    }
                } else {
                    // Pausing keeps the engine and its position for the next play.
                    soundTrack.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if (id == R.id.v_btn_bg) {
            // The save button copies the file; any other id is ignored.
            saveAudioFile();
        }
    }

    /**
     * Unlike the play toggle, this does not notify the listener. It acts only while isPaused() is
     * false.
     */
    public void pause(){
        if(soundTrack!=null&&!soundTrack.isPaused()){
            playing=false;
            soundTrack.onPause();
            binding.ivPlay.setImageResource(R.mipmap.vba_ic_play);
        }
    }

    /**
     * Duration comes from VTBStringUtils.getLocalVideoDuration and becomes the seek bar maximum
     * after narrowing to int. An engine already built for an earlier path is kept, so a new path
     * is played only after release clears it.
     */
    public void setAudio(String audioPath,String durationText){
        this.audioPath = audioPath;
        this.durationText=durationText;
        this.duration = VTBStringUtils.getLocalVideoDuration(audioPath);
        binding.tvDurationTotal.setText(durationText);
        binding.seekBar.setMax((int) duration);

        binding.tvAudioName.setText(new File(audioPath).getName());
        // Shows the current time, not the file's own date.
        binding.tvAudioTime.setText(TimeUtils.getNowString());

        startProgressTimer();
    }

    public void saveAudioFile(){
        if (TextUtils.isEmpty(audioPath))return;
        File src=new File(audioPath);
        // A missing source file gets the failure toast and no copy is made.
        if (!src.exists()){
            ToastHelper.show(audioType==AudioType.HUMAN_VOICE?"保存人声失败":"保存伴奏失败");
            return;
        }
        // For example, "song.mp3" becomes "song_", then the currentDateParserLong value, then
        // ".mp3", so repeated saves differ whenever that value differs.
        String srcName = FileUtils.getFileNameNoExtension(audioPath)+"_"+ VTBTimeUtils.currentDateParserLong()+"."+FileUtils.getFileExtension(audioPath);
        String extractName = FileUtils.getSavePath(context) + File.separator + srcName;


        // The copy goes into the folder given by FileUtils.getSavePath; the success toast and the
        // insert run after this call.
        FileUtils.copyFile(audioPath,extractName);
        ToastHelper.show(audioType==AudioType.HUMAN_VOICE?"保存人声成功":"保存伴奏成功");

        // Records the copy's path under "type_human_voice" or "type_accompaniment", chosen the
        // same way as the toasts.
        VTBStringUtils.insert(context, extractName, audioType==AudioType.HUMAN_VOICE? "type_human_voice": "type_accompaniment");
    }



    @Override
    public void release() {
        if (progressTimer!=null){
            progressTimer.dispose();
        }
        try {
            if (soundTrack != null){
                soundTrack.stop();
            }
            // Clearing the reference makes the next play build a fresh engine; if stop throws, the
            // exception is printed and this assignment is skipped.
            soundTrack =null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
