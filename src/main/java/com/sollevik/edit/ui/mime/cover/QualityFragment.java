/*
 * Lets the user choose the output sample rate, bit rate and format for the audio file whose path
 * comes from the hosting CoverActivity. initView reads the source file to fill three selected
 * options, falls back where reading fails, and builds the rate and bit lists. onClickCallback
 * opens one shared popup for the tapped row, and a pick replaces that row's selected option and
 * its text. The getters return the selected values and should be called only after initView has
 * assigned them.
 */
package com.sollevik.edit.ui.mime.cover;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.sollevik.edit.data.type.AudioPresets;
import com.sollevik.edit.R;
import com.sollevik.edit.databinding.VbaFraQualityBinding;
import com.viterbi.common.entity.OptionItem;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.baseUi.baseAdapter.OnItemClickListener;
import com.viterbi.common.widget.popup.SelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class QualityFragment extends BaseFragment<VbaFraQualityBinding, BasePresenter> {
    /**
     * One popup is reused for all three rows, and each showPopup call gets its own list and
     * listener.
     */
    private SelectPopupWindow pop;
    /**
     * Both lists stay empty until initView fills them.
     */
    private List<OptionItem> rateL = new ArrayList<>();
    private List<OptionItem> bitL = new ArrayList<>();

    /**
     * The value of each selected item is what the getters return, and the label is what a row
     * shows after a pick.
     */
    private OptionItem rateEn;
    private OptionItem bitEn;
    private OptionItem formatEn;

    public static QualityFragment newInstance() {
        return new QualityFragment();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_quality;
    }

    /**
     * Returns kilobits per second without a unit, e.g. "128".
     */
    public String getBit() {
        // A source bit rate of 192000 bps gives "192", and the fallback gives "128".
        return bitEn.getValue();
    }

    public String getFormat() {
        // This is the file's extension without the dot, so "song.mp3" gives "mp3", or the value of
        // a format picked from the popup.
        return formatEn.getValue();
    }

    public String getRate() {
        // This is in Hz, such as "44100".
        return rateEn.getValue();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        pop = new SelectPopupWindow(mContext);
        // The cast sits outside the try, so hosting this fragment in any other activity throws
        // here.
        String path = ((CoverActivity) mContext).getAudioPath();
        // Read the current sample rate, bit rate and format of the source audio
        try {
            // Any failure here is only logged, so every field assigned after the failing step
            // stays null until the fallback below.
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(path);
            // Track 0 is taken as the audio track, and a missing sample-rate key throws, leaving
            // all three selections null.
            MediaFormat mediaFormat = extractor.getTrackFormat(0);
            extractor.release();
            int rate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            binding.tvRate.setText(rate + "");
            rateEn = new OptionItem(String.valueOf(rate), String.valueOf(rate));

            mediaFormat.getString(MediaFormat.KEY_COLOR_FORMAT);
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            // The retriever reports bits per second, and null or non-numeric metadata throws, so
            // bitEn and formatEn stay null while rateEn keeps the detected rate.
            int bitInt = Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            metadataRetriever.release();
            // Integer division truncates, so 127999 bps shows as 127.
            binding.tvBit.setText(bitInt / 1000 + "kbs");
            bitEn = new OptionItem(String.valueOf(bitInt / 1000), String.valueOf(bitInt / 1000));
            binding.tvFormat.setText(path.substring(path.lastIndexOf(".") + 1));
            formatEn = new OptionItem(binding.tvFormat.getText().toString(), binding.tvFormat.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // What the source does not give falls back to 44100 Hz, 128 kbps and the file's extension.
        if (rateEn == null) {
            // The fallback shows the label "44100Hz", but a detected rate shows the bare number.
            rateEn = new OptionItem("44100", "44100Hz");
            binding.tvRate.setText(rateEn.getLabel());
        }
        if (bitEn == null) {
            bitEn = new OptionItem("128", "128Kps");
            binding.tvBit.setText(bitEn.getLabel());
        }
        if (formatEn == null) {
            binding.tvFormat.setText(path.substring(path.lastIndexOf(".") + 1));
            formatEn = new OptionItem(binding.tvFormat.getText().toString(), binding.tvFormat.getText().toString());
        }

        // A detected rate such as 44056 matches no entry here, but it is still passed to the popup
        // as the current selection.
        rateL.add(new OptionItem("8000", "8000Hz"));
        rateL.add(new OptionItem("11025", "11025Hz"));
        rateL.add(new OptionItem("16000", "16000Hz"));
        rateL.add(new OptionItem("22050", "22050Hz"));
        rateL.add(new OptionItem("24000", "24000Hz"));
        rateL.add(new OptionItem("44100", "44100Hz"));
        rateL.add(new OptionItem("48000", "48000Hz"));
        bitL.add(new OptionItem("32", "32Kps"));
        bitL.add(new OptionItem("64", "64Kps"));
        bitL.add(new OptionItem("96", "96Kps"));
        bitL.add(new OptionItem("128", "128Kps"));
        bitL.add(new OptionItem("192", "192Kps"));
        bitL.add(new OptionItem("256", "256Kps"));
        bitL.add(new OptionItem("320", "320Kps"));
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.con_format) {
            // Format choices come from AudioPresets, and the row then shows the value rather than
            // the label.
            pop.showPopup(view, AudioPresets.getFormats(), formatEn, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object bean) {
                    // bean is the OptionItem picked from the list passed above, so assigning it
                    // changes what getFormat returns.
                    formatEn = (OptionItem) bean;
                    binding.tvFormat.setText(formatEn.getValue());
                }
            });
        } else if (id == R.id.con_bit) {
            pop.showPopup(view, bitL, bitEn, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object bean) {
                    // After this, getBit returns the picked entry's value, such as "320".
                    bitEn = (OptionItem) bean;
                    binding.tvBit.setText(bitEn.getLabel());
                }
            });
        } else if (id == R.id.con_rate) {
            pop.showPopup(view, rateL, rateEn, new OnItemClickListener() {
                @Override
                public void baseOnClick(View v, int position, Object bean) {
                    // After this, getRate returns the picked entry's value, such as "48000".
                    rateEn = (OptionItem) bean;
                    binding.tvRate.setText(rateEn.getLabel());
                }
            });
        }
    }
}
