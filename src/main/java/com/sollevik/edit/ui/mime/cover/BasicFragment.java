/*
 * Shows and edits the tags, cover image and output settings for one audio file, which the host
 * CoverActivity reads through the getters when it saves. initView looks up the MediaStore row
 * whose id the activity found, fills the title, artist, album, year and MIME fields, and shows the
 * album art. It then calls initFormat to seed the current rate, bitrate and format. Clicks open a
 * picker or the photo album, and each choice replaces one of imgPath, formatEn, bitEn or rateEn,
 * the state CoverActivity later turns into an ffmpeg command.
 */
package com.sollevik.edit.ui.mime.cover;

import android.Manifest;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.sollevik.edit.R;
import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.databinding.VbaFraBasicBinding;
import com.sollevik.edit.utils.GlideEngine;
import com.seldelix.new_tool_121.utils.VTBStringUtils;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.widget.popup.SelectPopupWindow;
import com.viterbi.common.utils.LogUtil;
import com.viterbi.common.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class BasicFragment extends BaseFragment<VbaFraBasicBinding, BasePresenter> {

    /**
     * Takes no arguments; the audio it works on comes from the host CoverActivity in initView.
     */
    public static BasicFragment newInstance() {
        return new BasicFragment();
    }

    /**
     * Null until a photo is picked; CoverActivity will not save while it is empty.
     */
    private String imgPath;//封面路径
    /**
     * Stays -1 if initView's query returns no row.
     */
    private int mAlbumId = -1;
    /**
     * Created once in initFormat and shared by all three pickers.
     */
    private SelectPopupWindow pop;
    /**
     * Appended to without clearing, so one initFormat call leaves seven sample-rate options here
     * and seven bitrate options in bitL.
     */
    private List<OptionItem> rateL = new ArrayList<>();
    private List<OptionItem> bitL = new ArrayList<>();
    /**
     * Each item's value is the bare number or extension that CoverActivity puts into the ffmpeg
     * command; its label is what the text views show.
     */
    private OptionItem rateEn, bitEn, formatEn;

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_basic;
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    /**
     * The artist and year fields may hold the placeholder "无", which CoverActivity maps back to an
     * empty tag.
     */
    public String getEtTitle() {
        return binding.tvTitle.getText().toString().trim();
    }

    public String getEtSinger() {
        return binding.tvSinger.getText().toString().trim();
    }

    public String getEtAlbum() {
        return binding.tvAlbum.getText().toString().trim();
    }

    public String getEtTime() {
        return binding.tvTime.getText().toString().trim();
    }

    public String getEtClass() {
        return binding.tvClass.getText().toString().trim();
    }

    /**
     * Relies on initFormat having run, which sets formatEn or its fallback.
     */
    public String getFormat() {
        return formatEn.getValue();
    }

    public String getRate() {
        return rateEn.getValue();
    }

    public String getBit() {
        return bitEn.getValue();
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getmAlbumId() {
        return mAlbumId;
    }

    @Override
    public void initView() {
        // The selection is built by joining the id into the string; with no matching row, the loop
        // body never runs.
        String id = ((CoverActivity) mContext).getId();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media._ID + "=" + id, null, "title_key");
        // _ID is unique, so at most one row is read; with none, the fields keep their layout text.
        while (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex("_data"));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            String year = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
            String mime_type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
            // Kept for CoverActivity.saveCoverToMedia, which deletes the artwork row for this
            // album id when a new cover is saved.
            mAlbumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            LogUtil.log("---------------", mAlbumId + "");
            Bitmap bitmap = getAlbumArt(mAlbumId);//专辑封面
            // With no art the header keeps its layout image; the error drawable only covers a
            // failed Glide load.
            if (bitmap != null)
                Glide.with(this)
                        .load(bitmap)
                        .apply(new RequestOptions().error(R.mipmap.vba_icon_ad))
                        .into(binding.ivHead);
            // The class field shows the MIME type, for example "audio/mpeg".
            binding.tvClass.setText(mime_type);

            binding.tvTitle.setText(title);
            // "<unknown>" is the text MediaStore stores for an unknown artist, so both it and an
            // empty value show as "无".
            binding.tvSinger.setText(StringUtils.isEmpty(artist) || "<unknown>".equals(artist) ? "无" : artist);
            binding.tvAlbum.setText(album);
            binding.tvTime.setText(StringUtils.isEmpty(year) ? "无" : year);//发行时间
        }
        cursor.close();

        // Runs after the tag fields are filled and the cursor is closed, and needs the activity's
        // audio path.
        initFormat();
    }

    /**
     * Seeds rateEn, bitEn and formatEn from the source file so a save works without opening any
     * picker. Only track 0 is read. If anything throws, the rest of the try block is skipped; what
     * it left unset falls back below, and the option lists are still filled.
     */
    private void initFormat() {
        pop = new SelectPopupWindow(mContext);

        String audioPath = ((CoverActivity) mContext).getAudioPath();

        try {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(audioPath);
            MediaFormat format = extractor.getTrackFormat(0);
            // The MediaFormat read from track 0 stays usable after the extractor is released.
            extractor.release();
            // getInteger throws if the track has no sample rate, which skips all the later steps
            // so that every setting falls back. For 44100 the view shows "44100" with no "Hz"
            // suffix.
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            binding.tvRate.setText(rate + "");
            rateEn = new OptionItem(String.valueOf(rate), String.valueOf(rate));

            String mime = format.getString(MediaFormat.KEY_COLOR_FORMAT);

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(audioPath);
            // The bitrate comes as a string in bits per second; if it is missing, Integer.valueOf
            // throws. Example: "320000" becomes 320, shown as "320kbs" with value "320".
            Integer bit = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            mediaMetadataRetriever.release();
            binding.tvBit.setText(bit / 1000 + "kbs");
            bitEn = new OptionItem(String.valueOf(bit / 1000), String.valueOf(bit / 1000));

            // Takes the text after the last dot, so "/music/a.live.mp3" gives "mp3"; a path with
            // no dot gives the whole path.
            binding.tvFormat.setText(audioPath.substring(audioPath.lastIndexOf(".") + 1));
            formatEn = new OptionItem(binding.tvFormat.getText().toString(), binding.tvFormat.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // What the source does not give (no readable track, no bitrate) falls back to 44100 Hz,
        // 128 kbps and the file's extension, so a save still works without a picker.
        if (rateEn == null) {
            rateEn = new OptionItem("44100", "44100Hz");
            binding.tvRate.setText(rateEn.getLabel());
        }
        if (bitEn == null) {
            bitEn = new OptionItem("128", "128Kps");
            binding.tvBit.setText(bitEn.getLabel());
        }
        if (formatEn == null) {
            binding.tvFormat.setText(audioPath.substring(audioPath.lastIndexOf(".") + 1));
            formatEn = new OptionItem(binding.tvFormat.getText().toString(), binding.tvFormat.getText().toString());
        }

        // Values are bare hertz numbers, which CoverActivity passes to ffmpeg's -ar.
        rateL.add(new OptionItem("8000", "8000Hz"));
        rateL.add(new OptionItem("11025", "11025Hz"));
        rateL.add(new OptionItem("16000", "16000Hz"));
        rateL.add(new OptionItem("22050", "22050Hz"));
        rateL.add(new OptionItem("24000", "24000Hz"));
        rateL.add(new OptionItem("44100", "44100Hz"));
        rateL.add(new OptionItem("48000", "48000Hz"));

        // Values are kilobits per second; CoverActivity adds "k" for -b:a.
        bitL.add(new OptionItem("32", "32Kps"));
        bitL.add(new OptionItem("64", "64Kps"));
        bitL.add(new OptionItem("96", "96Kps"));
        bitL.add(new OptionItem("128", "128Kps"));
        bitL.add(new OptionItem("192", "192Kps"));
        bitL.add(new OptionItem("256", "256Kps"));
        bitL.add(new OptionItem("320", "320Kps"));
    }

    /**
     * Opens the artwork URI for the album id read-only and decodes it. Any exception, including an
     * album with no artwork, returns null.
     */
    private Bitmap getAlbumArt(int album_id) {
        Bitmap bm = null;
        try {
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
            ParcelFileDescriptor pfd = mContext.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd != null) {
                bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
            }
        } catch (Exception e) {
        }
        return bm;
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.constraintLayout2) {
            // Asks for the storage permissions first; the album opens only if every one is
            // granted.
            PermissionHelper.requestPermission(this, true, true, "",
                    "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext),
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean isAllGranted) {
                            if (isAllGranted) {
                                // setCount(1) limits the choice to one photo, which is why
                                // onResult reads index 0.
                                EasyPhotos.createAlbum(mContext, false, false, new GlideEngine())
                                        .setCount(1)
                                        .start(new SelectCallback() {
                                            @Override
                                            public void onResult(ArrayList<Photo> selectedPhotos, boolean isOriginal) {
                                                //选择之后的回传
                                                imgPath = selectedPhotos.get(0).path;
                                                LogUtil.log("---------------", imgPath);
                                                // The preview replaces the album art shown by
                                                // initView.
                                                Glide.with(mContext).load(imgPath).into(binding.ivHead);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (id == R.id.con_format) {
            // 格式选择
            pop.showPopup(view, AudioPresets.getFormats(), formatEn, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int p, Object data) {
                    formatEn = (OptionItem) data;
                    // The format field shows the value, the bare extension, while the rate and
                    // bitrate fields show labels.
                    binding.tvFormat.setText(formatEn.getValue());
                }
            });

        } else if (id == R.id.con_bit) {
            // 比特率
            pop.showPopup(view, bitL, bitEn, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int p, Object data) {
                    bitEn = (OptionItem) data;
                    // Shows the label, for example "192Kps"; getBit returns the value "192".
                    binding.tvBit.setText(bitEn.getLabel());
                }
            });

        } else if (id == R.id.con_rate) {
            // 采样率
            pop.showPopup(view, rateL, rateEn, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int p, Object data) {
                    rateEn = (OptionItem) data;
                    binding.tvRate.setText(rateEn.getLabel());

                }
            });
        }
    }
}
