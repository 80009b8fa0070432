/*
 * Main view contract; queryBaiduKeySuccess receives the parsed key entries from the presenter.
 */
package com.seldelix.new_tool_121.ui.mime.main;

import com.seldelix.new_tool_121.entitys.BaiDuKeyEntity;
import com.viterbi.common.base.BaseView;

import java.util.List;

public interface MainView extends BaseView {
    //获取公司相关的百度信息
    void queryBaiduKeySuccess(List<BaiDuKeyEntity> list);
}
