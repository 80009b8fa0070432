/*
 * Contract the activity drives in order: fetch key records, exchange key and secret for a token,
 * then recognize audio.
 */
package com.seldelix.new_tool_121.ui.mime.main.one.presenter;

import android.content.Context;

import com.viterbi.common.base.BasePresenter;

public interface SpeechPresenter extends BasePresenter {


    void queryBaiduKey(String type);
    void getAccessToken(String key,String secret);
    void recognizeAudio(Context context,String token, String audioPath);

}
