/*
 * Implements the speech chain over apiService through the base request method, reporting each
 * outcome to the view. queryBaiduKey loads key records, and getAccessToken trades a key and secret
 * for a token by a client-credentials request. recognizeAudio reads a PCM file and posts it
 * Base64-encoded together with that token. Each response arrives as a generic Object and is turned
 * into a typed entity by serializing it with gson and parsing it back. Each call opens the loading
 * dialog first.
 */
package com.seldelix.new_tool_121.ui.mime.main.one.presenter;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.seldelix.new_tool_121.common.ApiConstants;
import com.seldelix.new_tool_121.entitys.BaiDuKeyEntity;
import com.seldelix.new_tool_121.entitys.VtbBaseRespone;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.sollevik.edit.entitys.BaiDuAudioEntity;
import com.sollevik.edit.entitys.BaiDuTokenResponeEntity;
import com.sollevik.edit.entitys.BaiduRespone;
import com.sollevik.edit.utils.Base64Util;
import com.viterbi.common.base.BasePresenterImpl;
import com.viterbi.common.exception.ApiException;
import com.viterbi.common.net.ResponseCallback;
import com.viterbi.common.utils.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class SpeechPresenterImpl extends BasePresenterImpl<SpeechView> implements SpeechPresenter {


    public SpeechPresenterImpl(SpeechView view) {
        super(view);
    }

    @Override
    public void queryBaiduKey(String type) {
        view.showLoadingDialog();
        String queryUrl = "https://resource.vendor.example/app/list";

        // The type value is appended straight onto the query string.
        String url = queryUrl + "?types=" + type;
        request(apiService.getData(url, ApiConstants.HEADERS), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response data comes in untyped, so it goes through JSON text again to be
                // read as a VtbBaseRespone.
                VtbBaseRespone respone = gson.fromJson(gson.toJson(data), VtbBaseRespone.class);
                // Only code 10000 counts as success; any other code shows the same toast as an
                // empty parse.
                if (respone.getCode() == 10000) {
                    // A TypeToken is needed so that gson builds a List of BaiDuKeyEntity instead
                    // of generic maps.
                    List<BaiDuKeyEntity> baiDuKeyEntities = gson.fromJson(gson.toJson(respone.getData()), new TypeToken<List<BaiDuKeyEntity>>() {
                    }.getType());
                    if (baiDuKeyEntities != null) {
                        view.queryBaiduKeySuccess(baiDuKeyEntities);
                    } else {
                        ToastHelper.show("百度账号信息查询失败");
                    }
                } else {
                    ToastHelper.show("百度账号信息查询失败");
                }
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
            }
        });
    }

    @Override
    public void getAccessToken(String key, String secret) {
        view.showLoadingDialog();
        String queryUrl = "https://aip.baidubce.com/oauth/2.0/token";

        // Client-credentials grant: the key is sent as client_id and the secret as client_secret,
        // both in the query string.
        String url = queryUrl + "?grant_type=client_credentials" + "&client_id=" + key + "&client_secret=" + secret;
        request(apiService.getData(url, ApiConstants.HEADERS), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                BaiDuTokenResponeEntity body = gson.fromJson(gson.toJson(data), BaiDuTokenResponeEntity.class);

                // With a null or empty token the view is never called back, so the activity's
                // token stays as it was.
                if (!StringUtils.isEmpty(body.getAccess_token())) {
                    view.getTokenSuccess(body.getAccess_token());

                }
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
            }
        });
    }

    @Override
    public void recognizeAudio(Context context, String token, String audioPath) {
        view.showLoadingDialog();
        String queryUrl = "https://vop.baidu.com/server_api";
        BaiDuAudioEntity entity = new BaiDuAudioEntity();
        // Format, rate and channel describe the bytes read below and have to match what the file
        // actually holds.
        entity.setFormat("pcm");
        entity.setRate(16000);
        entity.setChannel(1);
        // A fresh random cuid is generated on every call.
        entity.setCuid(UUID.randomUUID().toString());
        entity.setToken(token);
        entity.setDev_pid(1537);
        try {
            byte[] bytes = FileUtils.readFileByBytes(new File(audioPath));
            entity.setSpeech(Base64Util.encode(bytes));
            // len is the raw byte count, not the encoded length: a 320,000-byte file gives len
            // 320000, while its standard Base64 text is 426,668 characters.
            entity.setLen(bytes.length);

        } catch (IOException e) {
            e.printStackTrace();
            // Without the speech nothing is sent.
            view.hideLoading();
            ToastHelper.show("读取文件失败");
            return;
        }
        request(apiService.postData(queryUrl, entity), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                BaiduRespone baiduRespone = gson.fromJson(gson.toJson(data), BaiduRespone.class);
                // The view is called only when result parses as a List; a missing result fails
                // instanceof, and then no callback is made.
                if (baiduRespone.getResult() instanceof List) {
                    view.getTextSuccess(baiduRespone.getResult());
                }

            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
                // null tells the view that recognition failed; the activity then leaves its text
                // unchanged.
                view.getTextSuccess(null);

            }
        });
    }
}
