/*
 * Gates app start on privacy consent, then hands off to MainActivity. onCreate binds the layout,
 * creates the presenter and checks the stored consent flag. Without the flag a PermissionsDialog
 * is shown; with it the presenter's onPermissionsGranted runs straight away. Agreeing saves the
 * flag so later launches skip the dialog, while refusing exits the application. toMain, the
 * LauncherView callback, calls CoreManager's init with the app channel and then its show with
 * binding.container, and MainActivity is opened only from that show call's finish listener.
 */
package com.seldelix.new_tool_121.ui.mime.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.seldelix.new_tool_121.common.App;
import com.seldelix.new_tool_121.databinding.ActivityLauncherBinding;
import com.seldelix.new_tool_121.ui.mime.main.MainActivity;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.VTBApplication;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.SharedPreferencesUtil;
import com.viterbi.common.widget.dialog.PermissionsDialog;
import com.zldashi.ttc.R;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherPresenter> implements LauncherView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);
        // The presenter must exist before permissionsCheck, since the consented path calls it at
        // once.
        createPresenter(new LauncherPresenterImpl(this));
        permissionsCheck();
    }

    private void permissionsCheck(){
        if (!SharedPreferencesUtil.isPrivacyAccepted(this)) {
            showPermissionsDialog();
        } else {
            presenter.onPermissionsGranted();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindEvent() {
        // Consumes every touch on the masker view while CoreManager reports isShowing, and lets
        // touches through otherwise.
        binding.masker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CoreManager.getInstance().isShowing())
                    return true;
                else
                    return false;
            }
        });
    }

    @Override
    public void onClickCallback(View view) {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void toMain() {
        // Init reports back through a listener, and start runs only from onComplete, so show is
        // never called before init completes.
        CoreManager.getInstance().init(this, App.channel, new CoreManager.OnInitListener() {
            @Override
            public void onComplete() {
                start();
            }
        });
    }
    private void start() {
        CoreManager.getInstance().show(this, binding.container, new CoreManager.OnFinishListener() {
            @Override
            public void onFinish() {
                // Finishing after starting MainActivity removes the launcher from the back stack,
                // so Back from the main screen does not return here.
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void showPermissionsDialog() {
        Dialog dialog = new PermissionsDialog(this, new PermissionsDialog.OnDialogListener() {
            @Override
            public void onRefuse() {
                VTBApplication.getInstance().exit();
            }

            @Override
            public void onPrivacyClick() {
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                // The privacy page also gets the channel and app privacy extras, while the
                // agreement page below receives only the type and the two name extras.
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.privacy.name());
                intent.putExtra("replayCompanyName", "示例开发者");
                intent.putExtra("replayAppName", "转录大师");
                intent.putExtra("channelType", App.channel);//渠道
                intent.putExtra("app_privacy",App.appPrivacy);
                startActivity(intent);
            }

            @Override
            public void onAgreementClick() {
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PageType.agreement.name());
                intent.putExtra("replayCompanyName", "示例开发者");
                intent.putExtra("replayAppName", "转录大师");
                startActivity(intent);
            }

            @Override
            public void onAgree() {
                // Runs the deferred application setup before continuing startup; the consent flag
                // is written afterwards, so it is stored only when the user agrees.
                VTBApplication.getInstance().initAfterAgreement();
                presenter.onPermissionsGranted();
                //保存用户同意了隐私政策和用户协议
                SharedPreferencesUtil.setPrivacyAccepted(LauncherActivity.this,true);
            }
        });

        // Avoids showing the dialog on an activity that is already finishing, whose window may no
        // longer accept it.
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

}
