/*
 * Shows the app's label and its version name under a toolbar titled from resources. All of it is
 * filled in initView, which setDataBindingLayout runs.
 */
package com.viterbi.common.baseUi;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.viterbi.common.R;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;

/**
 * About page: the app's name and version. Its layout binds nothing, so its views are found by id.
 */
public class AboutActivity extends WrapperBaseActivity<ViewDataBinding, BasePresenter> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call builds the toolbar and then calls initView, so the views exist when initView
        // runs.
        setDataBindingLayout(R.layout.activity_base_about);
    }

    @Override
    public void initView() {
        initToolBar(getString(R.string.base_about_title));
        ((TextView) findViewById(R.id.tv_about_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        String version;
        try {
            // versionName of this app's own package, read through the package manager.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version text is formatted with an empty version.
            version = "";
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.base_about_version, version));
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View v) {
    }
}
