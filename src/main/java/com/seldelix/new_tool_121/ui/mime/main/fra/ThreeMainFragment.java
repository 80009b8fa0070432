/*
 * A tool tab that turns a tapped tool into a picked audio file and then into the matching editor
 * screen. A tap stores the tool's type string and asks for storage permission. If permission is
 * granted, it opens AudioListActivity through an activity-result launcher. When the picker
 * returns, the selected audio's path and duration go into a Bundle, and funType decides which
 * editor activity gets it. The speech-to-text icon skips the picker and opens its screen directly.
 */
package com.seldelix.new_tool_121.ui.mime.main.fra;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.seldelix.new_tool_121.databinding.FraMain03Binding;
import com.seldelix.new_tool_121.ui.mime.main.one.AudioToTextActivity;
import com.sollevik.edit.ui.mime.audioList.AudioListActivity;
import com.sollevik.edit.ui.mime.banzou.AudioNoiseActivity;
import com.sollevik.edit.ui.mime.banzou.FadeInActivity;
import com.sollevik.edit.ui.mime.banzou.StereoActivity;
import com.sollevik.edit.ui.mime.banzou.TransformationActivity;
import com.sollevik.edit.ui.mime.banzou.VariableSpeedActivity;
import com.sollevik.edit.ui.mime.banzou.VolumeAdjustActivity;
import com.sollevik.edit.ui.mime.blend.BlendActivity;
import com.sollevik.edit.ui.mime.cover.CoverActivity;
import com.sollevik.edit.ui.mime.cropping.CroppingActivity;
import com.sollevik.edit.ui.mime.edit.AudioEditActivity;
import com.sollevik.edit.ui.mime.effects.EffectsActivity;
import com.sollevik.edit.ui.mime.extract.AudioExtract2Activity;
import com.sollevik.edit.ui.mime.splicing.SplicingActivity;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.basecore.AdManager;
import com.viterbi.basecore.PagePosition;
import com.viterbi.common.entity.AudioEntity;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.PermissionHelper;
import com.zldashi.ttc.R;

public class ThreeMainFragment extends BaseFragment<FraMain03Binding, BasePresenter> {
    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }

    /**
     * start() sets this before the picker is launched. The result callback reads it to choose
     * where to go, so it must hold the tool of the pick that is returning; the instance state
     * keeps it when the fragment is recreated while the picker is open.
     */
    private String funType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            funType = savedInstanceState.getString("funType");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("funType", funType);
    }

    /**
     * Registering in a field initializer runs during construction, before the fragment is created,
     * which is when the Activity Result API requires registration.
     */
    private ActivityResultLauncher pickAudioLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled pick, or a result with no Intent, leaves the user on this tab.
            if (result.getResultCode() == RESULT_OK
                    && result.getData() != null) {
                // The picker returns a serialized AudioEntity under "audio". If that extra is
                // missing, no screen is opened.
                AudioEntity audio = (AudioEntity) result.getData().getSerializableExtra("audio");
                if (audio != null) {
                    LogUtil.d("----------------", audio.getPath());
                    // Every target gets the same two string extras, "path" and "duration", and a
                    // few cases add more keys before launching.
                    Bundle bundle = new Bundle();
                    bundle.putString("path", audio.getPath());
                    bundle.putString("duration", audio.getDuration());
                    // The type string set by start() picks the destination, and a value with no
                    // case opens nothing. For example, tapping ic_gszh stores
                    // "type_transformation", so a successful pick opens TransformationActivity
                    // with the path and duration.
                    switch (funType) {
                        case "type_audio_edit":
                            skipAct(AudioEditActivity.class, bundle);
                            break;
                        case "type_human_voice":
                            // Human voice and accompaniment share AudioExtract2Activity and are
                            // told apart only by the int "type": 1 for voice, 0 for accompaniment.
                            bundle.putInt("type", 1);
                            skipAct(AudioExtract2Activity.class, bundle);
                            break;
                        case "type_accompaniment":
                            bundle.putInt("type", 0);
                            skipAct(AudioExtract2Activity.class, bundle);
                            break;
                        case "type_effects":
                            skipAct(EffectsActivity.class, bundle);
                            break;
                        case "type_transformation":
                            skipAct(TransformationActivity.class, bundle);
                            break;
                        case "type_volume":
                            skipAct(VolumeAdjustActivity.class, bundle);
                            break;
                        case "type_blend":
                            skipAct(BlendActivity.class, bundle);
                            break;
                        case "type_cropping":
                            skipAct(CroppingActivity.class, bundle);
                            break;
                        case "type_stereo":
                            skipAct(StereoActivity.class, bundle);
                            break;
                        case "type_fadein":
                            skipAct(FadeInActivity.class, bundle);
                            break;
                        case "type_speed":
                            skipAct(VariableSpeedActivity.class, bundle);
                            break;
                        case "type_splicing":
                            skipAct(SplicingActivity.class, bundle);
                            break;
                        case "type_cover":
                            skipAct(CoverActivity.class, bundle);
                            break;
                        case "type_noise":
                            skipAct(AudioNoiseActivity.class, bundle);
                            break;
                        case "type_audio_to_text":
                            skipAct(AudioToTextActivity.class, bundle);
                            break;
                    }
                }
            }
        }
    });

    /**
     * This is the single entry point for tools that need a picked file: it records the tool, gets
     * permission, then launches the picker.
     */
    private void start(String type) {
        // The type is stored before the permission request so it is already in place, and saved
        // with instance state, by the time the picker result comes back.
        this.funType = type;
        // Read and write storage are requested together, and the callback does something only when
        // isOk is true. After a denial funType stays set but no picker opens, and the next tap
        // overwrites it.
        PermissionHelper.requestPermission(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    Intent intent = new Intent(mContext, AudioListActivity.class);
                    // The picker gets the same type string as an extra, alongside the copy kept in
                    // funType for routing the result.
                    intent.putExtra("type", type);
                    pickAudioLauncher.launch(intent);
                }
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        AdManager.getInstance().showBanner(getActivity(), binding.container5);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ic_gszh:
                start("type_transformation");
                break;
            // Two separate icons lead to the same cropping flow.
            case R.id.ic_ypfg:
            case R.id.ic_ypcj:
                start("type_cropping");
                break;
            case R.id.ic_yppj:
                start("type_splicing");
                break;
            // Unlike the other tools, this icon opens AudioToTextActivity directly, with no
            // permission request and no picked file.
            case R.id.ic_zx:
                skipAct(AudioToTextActivity.class);
                break;
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_03;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().onPageResume(getActivity(), PagePosition.THREE);
    }
}
