package com.seldelix.new_tool_121.ui.mime.launcher;

import com.viterbi.common.base.BasePresenterImpl;

/**
 * Start-up after consent: nothing else has to be prepared here, so it goes on to the main screen.
 */
public class LauncherPresenterImpl extends BasePresenterImpl<LauncherView> implements LauncherPresenter {

    public LauncherPresenterImpl(LauncherView view) {
        super(view);
    }

    @Override
    public void onPermissionsGranted() {
        view.toMain();
    }
}
