/*
 * Presenter contract for the main screen: loadBaiduKeys requests key entries for comma-separated
 * types.
 */
package com.seldelix.new_tool_121.ui.mime.main;

import com.viterbi.common.base.BasePresenter;

public interface MainPresenter extends BasePresenter {
    void loadBaiduKeys(String types);
}
