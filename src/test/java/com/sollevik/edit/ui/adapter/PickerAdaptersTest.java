/*
 * Binds one entity into each picker adapter and reads back the first row's text views. A helper
 * gives a RecyclerView a fixed 1080 by 1920 size and lays it out, so the adapter creates and binds
 * the view holder for position 0. Each test compares the shown name, duration and format with the
 * entity's fields. For records it also checks the visibility of the row's buttons.
 */
package com.sollevik.edit.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.sollevik.edit.R;
import com.sollevik.edit.entitys.RecordEntity;
import com.sollevik.edit.entitys.VideoListEntity;
import com.viterbi.common.entity.AudioEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The picker's rows (audio tab, records tabs, video tab) as a RecyclerView lays them out.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerAdaptersTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Without the measure and layout passes the RecyclerView binds no rows.
     * findViewHolderForAdapterPosition(0) would then return null, and the itemView access would
     * throw NullPointerException.
     */
    private View firstRow(RecyclerView.Adapter<?> adapter) {
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the row lacks that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void audioRowShowsNameDurationAndFormat() {
        AudioEntity audio = new AudioEntity();
        audio.setName("song.mp3");
        audio.setDuration("03:25");
        audio.setType("mp3");
        // Collections.singletonList is immutable, so the entity is wrapped in an ArrayList before
        // the adapter gets it.
        View row = firstRow(new AudioListAdapder(context, new ArrayList<>(Collections.singletonList(audio)), R.layout.vba_item_audio2));
        assertEquals("song.mp3", text(row, R.id.ad_name));
        assertEquals("03:25", text(row, R.id.ad_duration));
        // The format text is the entity's type value "mp3".
        assertEquals("mp3", text(row, R.id.tv_audio_format));
    }

    @Test
    public void recordRowShowsNameDurationAndFormatWithTheMenuInListMode() {
        RecordEntity record = new RecordEntity();
        record.setName("Record-1.m4a");
        record.setDuration("00:12");
        // The record sets no type, yet the format reads "m4a", the extension of its name
        // "Record-1.m4a". With the final argument 1, the row shows iv_more and keeps iv_se
        // invisible.
        View row = firstRow(new AudioListTwoAdapder(context, new ArrayList<>(Collections.singletonList(record)), R.layout.item_audio2, 1));
        assertEquals("Record-1.m4a", text(row, R.id.ad_name));
        assertEquals("00:12", text(row, R.id.ad_duration));
        assertEquals("m4a", text(row, R.id.tv_audio_format));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_more).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_se).getVisibility());
    }

    @Test
    public void videoRowShowsTitleAndDuration() {
        VideoListEntity video = new VideoListEntity();
        video.setTitle("clip");
        video.setDuration("00:45");
        // The video row puts the entity's title, not a file name, into ad_name.
        View row = firstRow(new VideoListAdapder(context, new ArrayList<>(Collections.singletonList(video)), R.layout.vba_item_video));
        assertEquals("clip", text(row, R.id.ad_name));
        assertEquals("00:45", text(row, R.id.ad_duration));
    }
}
