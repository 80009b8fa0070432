/*
 * Launcher view contract; toMain asks the activity to continue to the main screen.
 */
package com.seldelix.new_tool_121.ui.mime.launcher;

import com.viterbi.common.base.BaseView;

public interface LauncherView extends BaseView {
    /**
     * go main
     */
    void toMain();
}
