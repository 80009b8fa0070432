/*
 * Presenter contract for the launcher: the activity calls onPermissionsGranted once consent is
 * known.
 */
package com.seldelix.new_tool_121.ui.mime.launcher;

import com.viterbi.common.base.BasePresenter;

public interface LauncherPresenter extends BasePresenter{

    /**
     * 权限允许后的处理逻辑
     */
    void onPermissionsGranted();
}
