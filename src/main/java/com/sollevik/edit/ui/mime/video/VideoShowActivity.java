/*
 * Plays one video from a "url" extra, titled by "title" or, when that is empty, by the url's file
 * name. initView binds a VideoPlayer to the layout's player view with its built-in controller
 * hidden and starts playing, so the iv button is the only play/pause control. The player is
 * released in onDestroy.
 */
package com.sollevik.edit.ui.mime.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbvActivityVideoShowBinding;
import com.sollevik.edit.utils.VideoPlayer;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

import java.io.File;

/**
 * 视频播放：标题栏显示标题（为空时显示文件名），点击 iv 暂停/继续
 */
public class VideoShowActivity extends BaseActivity<VbvActivityVideoShowBinding, BasePresenter> {

    private VideoPlayer mVideoPlayer;

    /**
     * Packs url and title into the intent that initView reads.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, VideoShowActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbv_activity_video_show);
    }

    @Override
    public void initView() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        binding.include.tvTitle.setText(StringUtils.isEmpty(title) ? new File(url).getName() : title);
        mVideoPlayer = new VideoPlayer(this);
        binding.playerView.setPlayer(mVideoPlayer.getPlayer());
        binding.playerView.setUseController(false);
        mVideoPlayer.initMediaSource(this, url);
        mVideoPlayer.play(true);
        // Shows the playing icon, since playback was started just above.
        binding.iv.setImageResource(R.mipmap.aa_29_24);
    }

    @Override
    public void bindEvent() {
        binding.include.setOnClickListener(this);
        binding.iv.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv) {
            // Reads the player's actual state instead of keeping a flag, flips it, and sets the
            // matching icon.
            boolean play = !mVideoPlayer.isPlaying();
            mVideoPlayer.play(play);
            binding.iv.setImageResource(play ? R.mipmap.aa_29_24 : R.mipmap.aa_28_24);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }
}
