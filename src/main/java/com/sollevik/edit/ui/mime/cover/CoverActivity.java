/*
 * Edits one audio file: it reads the path and duration from the intent, finds that file's
 * MediaStore id, shows a single "基本信息" tab holding a BasicFragment, and plays the audio. Saving
 * needs a chosen cover and a confirm. exportWithCover then builds an ffmpeg command from fraOne's
 * getters and runs it on an io thread. On success, saveCoverToMedia points the MediaStore row at
 * the new file with the new tags and artwork, the file is recorded under "type_cover", and the
 * activity finishes. fraOne and audioId are the state that ties the fragment, the encoder and the
 * database update together.
 */
package com.sollevik.edit.ui.mime.cover;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaActivityCoverBinding;
import com.sollevik.edit.audioplayer.SimpleAudioPlayer;
import com.seldelix.new_tool_121.utils.FileUtils;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.sollevik.edit.utils.VTBTimeUtils;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.ToastHelper;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoverActivity extends WrapperBaseActivity<VbaActivityCoverBinding, BasePresenter> {

    /**
     * Kept so initTabs can detach the previous mediator before attaching a new one.
     */
    private TabLayoutMediator mMediator;
    private ViewPager2Adapter v2Adapter;

    private SimpleAudioPlayer playerPresenter;
    /**
     * audioId is the MediaStore _ID as a string, or null when no row's _data equals audioPath.
     */
    private String audioPath, audioId;
    private BasicFragment fraOne;
    private QualityFragment fraTwo;
    /**
     * Created in initView; exportWithCover only uses its blocking executeSync.
     */
    private FFmpegHandler ffmpegHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_cover);
    }

    /**
     * Observable执行
     *
     * @param audioPath
     */
    private void exportWithCover(final String audioPath) {
        showLoadingDialog();
        // Runs on the io scheduler. executeSync blocks, so outPath is emitted only after ffmpeg
        // returns, and only when it succeeded. An empty string signals failure, and the subscriber
        // turns it into an error toast.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                String saveDir = FileUtils.getSavePath(mContext);

                String format = fraOne.getFormat();//格式

                String rate = fraOne.getRate();
                String bit = fraOne.getBit();
                // The output goes to the app's save directory, named "封面音质", then the number from
                // currentDateParserLong, then the chosen extension.
                String outPath = saveDir + File.separator + "封面音质" + VTBTimeUtils.currentDateParserLong() + "." + format;

                // Each template has two %s slots, input first and output last; the step that adds
                // the metadata depends on the output being the final " %s".
                String cmd = "";
                if (format.equals("wav")) {
                    // WAV output is forced to mono with -ac 1.
                    cmd = "ffmpeg -i %s -ac " + 1 + " -ar " + rate + " -b:a " + bit + "k -f wav %s";
                } else if (format.equals("mp3")) {
                    cmd = "ffmpeg -i %s -f mp3 -acodec libmp3lame -ar " + rate + " -b:a " + bit + "k %s";
                } else if (format.equals("aac")) {
                    cmd = "ffmpeg -i %s -acodec aac -strict experimental -ar " + rate + " -b:a " + bit + "k -y %s";
                } else if (format.equals("m4a")) {
                    cmd = "ffmpeg -i %s -ar " + rate + " -b:a " + bit + "k %s";
                } else if (format.equals("flac")) {
                    cmd = "ffmpeg -i %s -acodec flac -compression_level 12 -ar " + rate + " -b:a " + bit + "k %s";
                }

                // A format outside these five leaves cmd empty and ends in the error toast.
                if (StringUtils.isEmpty(cmd)) {
                    emitter.onNext("");
                    return;
                }

                // The tags, and in mp3/m4a/flac the cover as an attached picture, go into the file
                // itself, where players and the media scanner read them.
                List<Object> args = new ArrayList<>();
                args.add(audioPath);
                if (format.equals("mp3") || format.equals("m4a") || format.equals("flac")) {
                    // Adds the cover as a second input. "-map 0:a -map 1:v" keeps the audio from
                    // the first input and the picture from the second, copies the picture without
                    // re-encoding and marks it as the attached picture. The args order, audio then
                    // image, follows the slot order.
                    cmd = cmd.replaceFirst("-i %s", "-i %s -i %s -map 0:a -map 1:v -c:v copy -disposition:v attached_pic");
                    args.add(fraOne.getImgPath());
                }
                // Swaps the output slot for four metadata slots plus the output. For example, "...
                // -b:a 128k %s" becomes "... -b:a 128k -metadata %s -metadata %s -metadata %s
                // -metadata %s %s". That leaves six slots for wav and aac and seven with a cover,
                // matching the args added.
                cmd = cmd.substring(0, cmd.lastIndexOf(" %s")) + " -metadata %s -metadata %s -metadata %s -metadata %s %s";
                args.add("title=" + fraOne.getEtTitle());
                // The "无" placeholder becomes an empty artist, so the placeholder text is never
                // written as a tag.
                args.add("artist=" + ("无".equals(fraOne.getEtSinger()) ? "" : fraOne.getEtSinger()));
                args.add("album=" + fraOne.getEtAlbum());
                args.add("date=" + ("无".equals(fraOne.getEtTime()) ? "" : fraOne.getEtTime()));
                args.add(outPath);
                // A one-element array lets the listener write the exit code. The -1 start value
                // stays if onEnd never runs, which counts as failure.
                final int[] result = {-1};
                ffmpegHandler.executeSync(VTBStringUtils.getFFmpegCmd(cmd, args.toArray()), new OnHandleListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onProgress(int progress, int duration) {
                        LogUtil.log("--------------------", progress + "onProgress" + duration);
                    }

                    @Override
                    public void onMsg(@NonNull String message) {

                    }

                    @Override
                    public void onEnd(int code, @NonNull String msg) {
                        result[0] = code;
                    }
                });

                // Read after executeSync returns; only exit code 0 emits the output path.
                emitter.onNext(result[0] == 0 ? outPath : "");
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception still emits "", so the subscriber hides the loading dialog and
                // shows the error toast.
                emitter.onNext("");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Hidden before the branch so both the failure and the success paths close it.
                    hideLoadingDialog();

                    if (StringUtils.isEmpty(s)) {
                        ToastHelper.show(String.format(getString(R.string.toast_warn_error_04), "文件转换"));
                        return;
                    }
                    LogUtil.log("------------------", s);
                    // The row update comes before the file is recorded and the activity finishes.
                    saveCoverToMedia(s);//先保存到媒体库
                    VTBStringUtils.insert(mContext, s, "type_cover");
                    ToastHelper.show(getString(R.string.toast_warn_success_save) + ",存储路径" + s);
                    finish();
                });
    }

    /**
     * Updates the audio row found in initView (audioId) to point at outPath. When a cover was
     * chosen, it also deletes the old album's artwork row and inserts a new one for the image
     * under a fresh album id. It then writes the edited title, artist, album, year and that album
     * id. The "无" placeholders leave the artist and year columns out of the update. With an empty
     * cover path, only _data changes.
     */
    private void saveCoverToMedia(String outPath) {
        ContentValues values = new ContentValues();
        String impPath = fraOne.getImgPath();//封面路径
        int albumId = fraOne.getmAlbumId();
        if (!StringUtils.isEmpty(impPath)) {
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            try {
                // Exceptions are swallowed so a failed delete does not stop the insert and update.
                int delete = getContentResolver().delete(ContentUris.withAppendedId(sArtworkUri, albumId), null, null);
                LogUtil.log("------------------", "deleted" + delete);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same number becomes ALBUM_ID on the audio row, linking it to the artwork row
            // inserted next.
            long album_id = VTBTimeUtils.currentDateParserLong();
            ContentValues values_ = new ContentValues();
            values_.put("album_id", album_id);
            values_.put("_data", impPath);
            // A null result is only logged; the audio row is still updated.
            Uri inserted = getContentResolver().insert(sArtworkUri, values_);
            if (inserted == null) {
                LogUtil.log("------------------", "存储封面失败");
            }

            values.put(MediaStore.Audio.Media.TITLE, fraOne.getEtTitle());
            if (!"无".equals(fraOne.getEtSinger())) {
                values.put(MediaStore.Audio.Media.ARTIST, fraOne.getEtSinger());
            }

            values.put(MediaStore.Audio.Media.ALBUM, fraOne.getEtAlbum());
            if (!"无".equals(fraOne.getEtTime())) {
                values.put(MediaStore.Audio.Media.YEAR, fraOne.getEtTime());
            }

            values.put(MediaStore.Audio.Media.ALBUM_ID, album_id);
        }
        values.put(MediaStore.Audio.Media.DATA, outPath);

        // If audioId is null, String.valueOf gives "null", which matches no _ID, and update
        // returns 0.
        int update = mContext.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(audioId)});
        LogUtil.log("------------------", "刷新数据库返回" + update);
    }

    @Override
    public void initView() {
        // Created before any save can run.
        ffmpegHandler = new FFmpegHandler(null);
        initToolBar("封面音质");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.vba_ic_back_two);

        audioPath = getIntent().getStringExtra("path");
        String duration = getIntent().getStringExtra("duration");

        // Scans every audio row for one whose _data equals the intent path; the first match sets
        // audioId. This runs before initTabs, so getId has its value when BasicFragment builds its
        // view.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key");
        while (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex("_data"));
            if (data.equals(audioPath)) {
                audioId = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                break;
            }
        }
        cursor.close();

        binding.tvName.setText(new File(audioPath).getName());
        initTabs();
        playerPresenter = new SimpleAudioPlayer(this, binding.layoutPlayer);
        // Passes the duration extra on unchanged; it may be null if the intent lacks it.
        playerPresenter.setAudio(audioPath, duration);
    }

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * Read by BasicFragment.initView to query this file's row.
     */
    public String getId() {
        return audioId;
    }

    /**
     * Builds the adapter and tab listener once; each call then clears the pages, creates new
     * fragment instances and replaces the mediator. Only fraOne is added, so there is one tab, and
     * the titles list must have one entry per added fragment.
     */
    private void initTabs() {
        if (v2Adapter == null) {
            v2Adapter = new ViewPager2Adapter(this);
            // Keeps up to three pages alive off screen, so a fragment keeps its fields while off
            // screen.
            binding.viewpager.setOffscreenPageLimit(3);
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The cast relies on onConfigureTab setting a TextView as each tab's custom
                    // view.
                    TextView view = (TextView) tab.getCustomView();
                    view.setTextColor(getResources().getColor(R.color.base_text_color, null));
                    view.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView view = (TextView) tab.getCustomView();
                    view.setTextColor(getResources().getColor(R.color.colorGreyA0A, null));
                    view.setGravity(Gravity.CENTER);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            binding.viewpager.setAdapter(v2Adapter);
        }
        v2Adapter.clearAllFragment();
        List<String> titles = new ArrayList<>();
        titles.add("基本信息");
        fraOne = BasicFragment.newInstance();
        fraTwo = QualityFragment.newInstance();

        v2Adapter.addFragment(fraOne);

        // Detached first so two mediators never drive the same tabs and pager.
        if (mMediator != null)
            mMediator.detach();

        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                String title = titles.get(position);
                TextView view = new TextView(mContext);
                view.setText(title);
                view.setTextColor(getResources().getColor(R.color.colorGrey999, null));
                view.setGravity(Gravity.CENTER);
                tab.setCustomView(view);
            }
        });
        mMediator.attach();

        // Notifies after the new fragment is added so the pager shows it.
        v2Adapter.notifyDataSetChanged();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerPresenter != null) {
            // Releases the player when the activity is destroyed.
            playerPresenter.release();
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.tv_save || id == R.id.btn_save) {
            // Checked here so exportWithCover always has an image path for the second ffmpeg input
            // in mp3, m4a and flac.
            if (StringUtils.isEmpty(fraOne.getImgPath())) {
                ToastHelper.show("请先选择封面");
                return;
            }
            DialogUtil.showConfirmDialog(mContext, "", "点击确定保存", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    // Runs only after the user confirms; cancel does nothing.
                    exportWithCover(audioPath);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
}
