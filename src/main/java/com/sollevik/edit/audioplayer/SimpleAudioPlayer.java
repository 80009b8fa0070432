/*
 * Drives a one-track player panel for a local audio file through a view binding, using a
 * SoundStreamAudioPlayer at normal speed and pitch. setAudio sets the path, the labels and the
 * seek bar range, drops any engine built for an earlier file, and starts a one-second timer that
 * copies the played position into the seek bar. A click on the play button goes to handleClick. On
 * the first play it builds the engine; later plays resume from the seek bar position, and a second
 * click pauses; pause() takes the same path through performClick. The playing flag, the engine
 * reference and the seek bar are shared by the click handler, the seek listener, the timer and the
 * end-of-track callback.
 */
package com.sollevik.edit.audioplayer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.smp.soundtouchandroid.OnProgressChangedListener;
import com.smp.soundtouchandroid.SoundStreamAudioPlayer;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaLayoutAudioPlayerBinding;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SimpleAudioPlayer implements BasePresenter {

    private Context context;
    private VbaLayoutAudioPlayerBinding binding;
    /**
     * Flipped by the play toggle and cleared by end of track, errors, setAudio and release; the
     * timer reads it before touching the seek bar.
     */
    private boolean playing;
    private SoundStreamAudioPlayer soundTrack;
    private String audioPath;
    private long duration;
    private String durationText;

    private float speed = 1.0f;

    private float pitch = 1.0f;

    /**
     * Created by the first setAudio call; later calls find it set and reuse it.
     */
    Disposable progressTimer=null;

    /**
     * Wires the click and seek listeners only; setAudio supplies the path and starts the timer.
     */
    public SimpleAudioPlayer(Context context, VbaLayoutAudioPlayerBinding binding) {
        this.context = context;
        this.binding=binding;
        bindListeners();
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
                    // Acts only on thumb release, since onProgressChanged is empty, so the timer's
                    // own setProgress calls never seek.
                    soundTrack.seekTo(seekBar.getProgress()*1000);
                }
            }
        });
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
                                    // Integer division by 1000: a played duration of 12500 shows
                                    // as progress 12, and seeking back multiplies to 12000.
                                    binding.seekBar.setProgress(Math.round(soundTrack.getPlayedDuration()/1000));
                                    Log.d("tvCurrentTotal", "accept: "+binding.seekBar.getProgress());
                                    binding.tvCurrentTotal.setText(VTBStringUtils.durationToString(binding.seekBar.getProgress()));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Hides the file name and size labels; no code here fills the size label.
     */
    public void hideInfo(){
        binding.tvAudioName.setVisibility(View.GONE);
        binding.tvSize.setVisibility(View.GONE);
    }

    public void handleClick(View view) {
        // Only the play button is handled, and there is no path check here.
        if (view.getId() == R.id.iv_play) {
            // The flag and icon flip before the engine call. An exception shows a toast and puts
            // them back to the stopped state, so the next click tries to play again.
            playing = !playing;
            binding.ivPlay.setImageResource(playing ? R.mipmap.vba_ic_stop : R.mipmap.vba_ic_play);
            try {

                if (playing) {
                    if (soundTrack == null) {
                        // Built on the first play and reused until release or a new setAudio.
                        // Speed and pitch remain at 1.0.
                        soundTrack = new SoundStreamAudioPlayer(0, audioPath, speed, pitch);
                        soundTrack.setRate(1);
                        soundTrack.setOnProgressChangedListener(new OnProgressChangedListener() {
                            @Override
                            public void onTrackEnd(int oldSpeedUpdate) {
                                LogUtil.log("------------------------","onTrackEnd"+soundTrack.getPlayedDuration());
                                // Returns the panel to its start state but keeps the engine, so
                                // the next play goes through the else branch and seeks to 0.
                                playing=false;
                                binding.ivPlay.setImageResource(playing ? R.mipmap.vba_ic_stop : R.mipmap.vba_ic_play);
                                binding.seekBar.setProgress(0);
                                binding.tvCurrentTotal.setText("00:00");
                            }

                            @Override
                            public void onProgressChanged(int progress, double bpm, long startedAt) {

                            }

                            @Override
                            public void onExceptionThrown(String msg) {

                            }
                        });
                        // The engine runs on its own thread, started before start().
                        new Thread(soundTrack).start();
                        soundTrack.start();
                    } else {
                        // Restart from the beginning if the track had reached its end
                        if (binding.seekBar.getProgress()==binding.seekBar.getMax()){
                            binding.seekBar.setProgress(0);
                            soundTrack.seekTo(0);
                        }else{
                            // Resumes from the seek bar position times 1000, for example progress
                            // 45 seeks to 45000.
                            soundTrack.seekTo(binding.seekBar.getProgress()*1000);
                        }
                        soundTrack.start();
                    }
                } else {
                    // Pausing keeps the engine and position, so the next play resumes there.
                    soundTrack.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                playing = false;
                binding.ivPlay.setImageResource(R.mipmap.vba_ic_play);
            }
        }
    }


    public void pause(){
        // Routed through performClick so the shared toggle runs: the flag goes false, the icon
        // switches, and pause() is called.
        if(playing && soundTrack!=null&&!soundTrack.isPaused()){
            binding.ivPlay.performClick();
        }
    }


    public void setAudio(String audioPath,String durationText){
        this.audioPath = audioPath;
        this.durationText=durationText;
        // The duration from VTBStringUtils.getLocalVideoDuration becomes the seek bar maximum once
        // narrowed to int, and the end-of-play check in handleClick compares against it.
        this.duration = VTBStringUtils.getLocalVideoDuration(audioPath);
        binding.tvDurationTotal.setText(durationText);
        binding.seekBar.setMax((int) duration);

        binding.tvAudioName.setText(new File(audioPath).getName());
        // The engine of a previous file is stopped, so the next play builds one for this path.
        if (soundTrack != null) {
            soundTrack.stop();
            soundTrack = null;
            playing = false;
            binding.ivPlay.setImageResource(R.mipmap.vba_ic_play);
        }

        // Only the first call creates the timer.
        startProgressTimer();
    }

    @Override
    public void release() {
        if (progressTimer!=null){
            progressTimer.dispose();
        }
        // Cleared together with the engine, so a later click sets it true and builds a new engine,
        // keeping the flag and engine state in step.
        playing = false;
        try {
            if (soundTrack != null){
                soundTrack.stop();
            }
            // The next play builds a fresh engine; if stop throws, the exception is printed and
            // this assignment is skipped.
            soundTrack =null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
