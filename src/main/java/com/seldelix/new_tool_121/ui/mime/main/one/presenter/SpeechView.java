/*
 * Callbacks through which the presenter returns key records, the access token and text segments;
 * null text means failure.
 */
package com.seldelix.new_tool_121.ui.mime.main.one.presenter;

import com.seldelix.new_tool_121.entitys.BaiDuKeyEntity;
import com.viterbi.common.base.BaseView;

import java.util.List;

public interface SpeechView extends BaseView {


    void queryBaiduKeySuccess(List<BaiDuKeyEntity> baiDuKeyEntities);
    void getTokenSuccess(String accessToken);
    void getTextSuccess(List<String> audioText);
}
