/*
 * Maps Android layout resource ids and view tags to data-binding objects for 54 layouts, and also
 * answers reverse lookups from tag strings to layout ids and from binding ids to names. A lookup
 * starts in getDataBinder, which turns an R.layout id into a dense internal id from 1 to 54
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then picks one of two helper methods by that id: ids 1 to
 * 50 go to the first and ids 51 to 54 to the second. Each helper checks the view's tag against the
 * expected "layout/<name>_0" string before constructing the matching binding class, so the tag and
 * the internal id must agree. All tables are static and filled once, the two nested holder classes
 * on first use, and collectDependencies names two further mappers that work alongside this one.
 */
package com.sollevik.edit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollevik.edit.databinding.DialogAudioMoreBindingImpl;
import com.sollevik.edit.databinding.DialogAudioPathBindingImpl;
import com.sollevik.edit.databinding.DialogAudioRenameBindingImpl;
import com.sollevik.edit.databinding.LayoutDeleteBindingImpl;
import com.sollevik.edit.databinding.VbaActivityAccompanimentBindingImpl;
import com.sollevik.edit.databinding.VbaActivityAudioEditBindingImpl;
import com.sollevik.edit.databinding.VbaActivityAudioExtract2BindingImpl;
import com.sollevik.edit.databinding.VbaActivityAudioExtractBindingImpl;
import com.sollevik.edit.databinding.VbaActivityAudioListBindingImpl;
import com.sollevik.edit.databinding.VbaActivityAudioNoiseBindingImpl;
import com.sollevik.edit.databinding.VbaActivityAudioShowBindingImpl;
import com.sollevik.edit.databinding.VbaActivityAudioToTextBindingImpl;
import com.sollevik.edit.databinding.VbaActivityBlankBindingImpl;
import com.sollevik.edit.databinding.VbaActivityBlendBindingImpl;
import com.sollevik.edit.databinding.VbaActivityCoverBindingImpl;
import com.sollevik.edit.databinding.VbaActivityCroppingBindingImpl;
import com.sollevik.edit.databinding.VbaActivityEffectsBindingImpl;
import com.sollevik.edit.databinding.VbaActivityFadeInBindingImpl;
import com.sollevik.edit.databinding.VbaActivityRecordBindingImpl;
import com.sollevik.edit.databinding.VbaActivityRecorderBindingImpl;
import com.sollevik.edit.databinding.VbaActivitySearchSongBindingImpl;
import com.sollevik.edit.databinding.VbaActivitySongBindingImpl;
import com.sollevik.edit.databinding.VbaActivitySongLrcBindingImpl;
import com.sollevik.edit.databinding.VbaActivitySplicingBindingImpl;
import com.sollevik.edit.databinding.VbaActivityStereoBindingImpl;
import com.sollevik.edit.databinding.VbaActivityTextAudioBindingImpl;
import com.sollevik.edit.databinding.VbaActivityTransformationBindingImpl;
import com.sollevik.edit.databinding.VbaActivityVariableSpeedBindingImpl;
import com.sollevik.edit.databinding.VbaActivityVolumeAdjustBindingImpl;
import com.sollevik.edit.databinding.VbaDialogAudioEditBindingImpl;
import com.sollevik.edit.databinding.VbaDialogAudioMoreBindingImpl;
import com.sollevik.edit.databinding.VbaDialogAudioPathBindingImpl;
import com.sollevik.edit.databinding.VbaDialogAudioRenameBindingImpl;
import com.sollevik.edit.databinding.VbaDialogDeleteConfirmBindingImpl;
import com.sollevik.edit.databinding.VbaDialogDownloadMoreBindingImpl;
import com.sollevik.edit.databinding.VbaDialogWaveLoadingBindingImpl;
import com.sollevik.edit.databinding.VbaFraAudioBindingImpl;
import com.sollevik.edit.databinding.VbaFraBasicBindingImpl;
import com.sollevik.edit.databinding.VbaFraListAudioBindingImpl;
import com.sollevik.edit.databinding.VbaFraListAudioRecordBindingImpl;
import com.sollevik.edit.databinding.VbaFraListSongBindingImpl;
import com.sollevik.edit.databinding.VbaFraQualityBindingImpl;
import com.sollevik.edit.databinding.VbaFraVideoBindingImpl;
import com.sollevik.edit.databinding.VbaFragmentEffectBindingImpl;
import com.sollevik.edit.databinding.VbaLayoutAudioExportBindingImpl;
import com.sollevik.edit.databinding.VbaLayoutAudioPlayer2BindingImpl;
import com.sollevik.edit.databinding.VbaLayoutAudioPlayerBindingImpl;
import com.sollevik.edit.databinding.VbaLayoutDeleteBindingImpl;
import com.sollevik.edit.databinding.VbaLayoutFormatBindingImpl;
import com.sollevik.edit.databinding.VbaLayoutSearchBindingImpl;
import com.sollevik.edit.databinding.VbaPopSettingEffectsBindingImpl;
import com.sollevik.edit.databinding.VbaPopSettingEffectsFragmentBindingImpl;
import com.sollevik.edit.databinding.VbvActivityToAudioBindingImpl;
import com.sollevik.edit.databinding.VbvActivityVideoShowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers layout and binding-id queries by consulting three static tables:
 * INTERNAL_LAYOUT_ID_LOOKUP for R.layout ids, InnerLayoutIdLookup for tag strings and
 * InnerBrLookup for binding ids. Instances have no fields of their own, so every instance gives
 * identical answers and no method keeps state between calls. Adding a layout means adding a
 * constant, a put in each of the two layout tables, and a case in the helper method whose group of
 * 50 covers the new constant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run densely from 1 to 54 with no gaps and no repeats. Zero is left unused because
   * SparseIntArray.get returns 0 for a missing key, so getDataBinder reads 0 as a layout this
   * mapper does not own. The 1-based numbering also feeds the (id - 1) / 50 grouping that picks a
   * helper method.
   */
  private static final int LAYOUT_DIALOGAUDIOMORE = 1;

  private static final int LAYOUT_DIALOGAUDIOPATH = 2;

  private static final int LAYOUT_DIALOGAUDIORENAME = 3;

  private static final int LAYOUT_LAYOUTDELETE = 4;

  private static final int LAYOUT_VBAACTIVITYACCOMPANIMENT = 5;

  private static final int LAYOUT_VBAACTIVITYAUDIOEDIT = 6;

  private static final int LAYOUT_VBAACTIVITYAUDIOEXTRACT = 7;

  private static final int LAYOUT_VBAACTIVITYAUDIOEXTRACT2 = 8;

  private static final int LAYOUT_VBAACTIVITYAUDIOLIST = 9;

  private static final int LAYOUT_VBAACTIVITYAUDIONOISE = 10;

  private static final int LAYOUT_VBAACTIVITYAUDIOSHOW = 11;

  private static final int LAYOUT_VBAACTIVITYAUDIOTOTEXT = 12;

  private static final int LAYOUT_VBAACTIVITYBLANK = 13;

  private static final int LAYOUT_VBAACTIVITYBLEND = 14;

  private static final int LAYOUT_VBAACTIVITYCOVER = 15;

  private static final int LAYOUT_VBAACTIVITYCROPPING = 16;

  private static final int LAYOUT_VBAACTIVITYEFFECTS = 17;

  private static final int LAYOUT_VBAACTIVITYFADEIN = 18;

  private static final int LAYOUT_VBAACTIVITYRECORD = 19;

  private static final int LAYOUT_VBAACTIVITYRECORDER = 20;

  private static final int LAYOUT_VBAACTIVITYSEARCHSONG = 21;

  private static final int LAYOUT_VBAACTIVITYSONG = 22;

  private static final int LAYOUT_VBAACTIVITYSONGLRC = 23;

  private static final int LAYOUT_VBAACTIVITYSPLICING = 24;

  private static final int LAYOUT_VBAACTIVITYSTEREO = 25;

  private static final int LAYOUT_VBAACTIVITYTEXTAUDIO = 26;

  private static final int LAYOUT_VBAACTIVITYTRANSFORMATION = 27;

  private static final int LAYOUT_VBAACTIVITYVARIABLESPEED = 28;

  private static final int LAYOUT_VBAACTIVITYVOLUMEADJUST = 29;

  private static final int LAYOUT_VBADIALOGAUDIOEDIT = 30;

  private static final int LAYOUT_VBADIALOGAUDIOMORE = 31;

  private static final int LAYOUT_VBADIALOGAUDIOPATH = 32;

  private static final int LAYOUT_VBADIALOGAUDIORENAME = 33;

  private static final int LAYOUT_VBADIALOGDELETECONFIRM = 34;

  private static final int LAYOUT_VBADIALOGDOWNLOADMORE = 35;

  private static final int LAYOUT_VBADIALOGWAVELOADING = 36;

  private static final int LAYOUT_VBAFRAAUDIO = 37;

  private static final int LAYOUT_VBAFRABASIC = 38;

  private static final int LAYOUT_VBAFRALISTAUDIO = 39;

  private static final int LAYOUT_VBAFRALISTAUDIORECORD = 40;

  private static final int LAYOUT_VBAFRALISTSONG = 41;

  private static final int LAYOUT_VBAFRAQUALITY = 42;

  private static final int LAYOUT_VBAFRAVIDEO = 43;

  private static final int LAYOUT_VBAFRAGMENTEFFECT = 44;

  private static final int LAYOUT_VBALAYOUTAUDIOEXPORT = 45;

  private static final int LAYOUT_VBALAYOUTAUDIOPLAYER = 46;

  private static final int LAYOUT_VBALAYOUTAUDIOPLAYER2 = 47;

  private static final int LAYOUT_VBALAYOUTDELETE = 48;

  private static final int LAYOUT_VBALAYOUTFORMAT = 49;

  /**
   * Last id of the first group: (50 - 1) / 50 = 0 sends it to internalGetViewDataBinding0, while
   * the next constant, 51, gives (51 - 1) / 50 = 1 and moves to internalGetViewDataBinding1.
   */
  private static final int LAYOUT_VBALAYOUTSEARCH = 50;

  /**
   * Constants 51 to 54 make up the whole second group and have cases only in
   * internalGetViewDataBinding1; a case for them in the first helper would never be reached from
   * getDataBinder.
   */
  private static final int LAYOUT_VBAPOPSETTINGEFFECTS = 51;

  private static final int LAYOUT_VBAPOPSETTINGEFFECTSFRAGMENT = 52;

  private static final int LAYOUT_VBVACTIVITYTOAUDIO = 53;

  private static final int LAYOUT_VBVACTIVITYVIDEOSHOW = 54;

  /**
   * Translates R.layout resource ids, which are large and sparse, into the dense internal ids
   * above. The initial capacity of 54 matches the number of puts below. Any id not put here reads
   * back as 0, the not-found value getDataBinder tests for.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(54);

  static {
    // Runs once when the class initializes, so the table is full before any instance method can
    // read it. Each layout is put once; a second put with the same R.layout key would replace the
    // first mapping rather than add another.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_more, LAYOUT_DIALOGAUDIOMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_path, LAYOUT_DIALOGAUDIOPATH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_rename, LAYOUT_DIALOGAUDIORENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_delete, LAYOUT_LAYOUTDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_accompaniment, LAYOUT_VBAACTIVITYACCOMPANIMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_audio_edit, LAYOUT_VBAACTIVITYAUDIOEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_audio_extract, LAYOUT_VBAACTIVITYAUDIOEXTRACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_audio_extract2, LAYOUT_VBAACTIVITYAUDIOEXTRACT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_audio_list, LAYOUT_VBAACTIVITYAUDIOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_audio_noise, LAYOUT_VBAACTIVITYAUDIONOISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_audio_show, LAYOUT_VBAACTIVITYAUDIOSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_audio_to_text, LAYOUT_VBAACTIVITYAUDIOTOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_blank, LAYOUT_VBAACTIVITYBLANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_blend, LAYOUT_VBAACTIVITYBLEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_cover, LAYOUT_VBAACTIVITYCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_cropping, LAYOUT_VBAACTIVITYCROPPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_effects, LAYOUT_VBAACTIVITYEFFECTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_fade_in, LAYOUT_VBAACTIVITYFADEIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_record, LAYOUT_VBAACTIVITYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_recorder, LAYOUT_VBAACTIVITYRECORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_search_song, LAYOUT_VBAACTIVITYSEARCHSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_song, LAYOUT_VBAACTIVITYSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_song_lrc, LAYOUT_VBAACTIVITYSONGLRC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_splicing, LAYOUT_VBAACTIVITYSPLICING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_stereo, LAYOUT_VBAACTIVITYSTEREO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_text_audio, LAYOUT_VBAACTIVITYTEXTAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_transformation, LAYOUT_VBAACTIVITYTRANSFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_variable_speed, LAYOUT_VBAACTIVITYVARIABLESPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_activity_volume_adjust, LAYOUT_VBAACTIVITYVOLUMEADJUST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_dialog_audio_edit, LAYOUT_VBADIALOGAUDIOEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_dialog_audio_more, LAYOUT_VBADIALOGAUDIOMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_dialog_audio_path, LAYOUT_VBADIALOGAUDIOPATH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_dialog_audio_rename, LAYOUT_VBADIALOGAUDIORENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_dialog_delete_confirm, LAYOUT_VBADIALOGDELETECONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_dialog_download_more, LAYOUT_VBADIALOGDOWNLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_dialog_wave_loading, LAYOUT_VBADIALOGWAVELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_fra_audio, LAYOUT_VBAFRAAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_fra_basic, LAYOUT_VBAFRABASIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_fra_list_audio, LAYOUT_VBAFRALISTAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_fra_list_audio_record, LAYOUT_VBAFRALISTAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_fra_list_song, LAYOUT_VBAFRALISTSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_fra_quality, LAYOUT_VBAFRAQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_fra_video, LAYOUT_VBAFRAVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_fragment_effect, LAYOUT_VBAFRAGMENTEFFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_layout_audio_export, LAYOUT_VBALAYOUTAUDIOEXPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_layout_audio_player, LAYOUT_VBALAYOUTAUDIOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_layout_audio_player2, LAYOUT_VBALAYOUTAUDIOPLAYER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_layout_delete, LAYOUT_VBALAYOUTDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_layout_format, LAYOUT_VBALAYOUTFORMAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_layout_search, LAYOUT_VBALAYOUTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_pop_setting_effects, LAYOUT_VBAPOPSETTINGEFFECTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vba_pop_setting_effects_fragment, LAYOUT_VBAPOPSETTINGEFFECTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbv_activity_to_audio, LAYOUT_VBVACTIVITYTOAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbv_activity_video_show, LAYOUT_VBVACTIVITYVIDEOSHOW);
  }

  /**
   * Builds the binding for internal ids 1 to 50. For each id it requires the view's tag to equal
   * that layout's own tag string, the same string InnerLayoutIdLookup maps back to the layout, and
   * only then constructs the binding class with the given component and root view. A mismatched
   * tag throws IllegalArgumentException naming the layout and the tag received, so a view inflated
   * from one layout cannot be bound as another. An id without a case falls through to null.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_DIALOGAUDIOMORE: {
        // The literal is the receiver of equals, so a tag of any type other than String, or any
        // other string, simply fails the match and reaches the throw; the tag is never cast.
        if ("layout/dialog_audio_more_0".equals(tag)) {
          return new DialogAudioMoreBindingImpl(component, view);
        }
        // String concatenation renders the tag through String.valueOf, so the message shows the
        // tag's own text. For example, a view tagged "layout/dialog_audio_path_0" passed with the
        // id for dialog_audio_more ends here, and that text appears after "Received: ".
        throw new IllegalArgumentException("The tag for dialog_audio_more is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOPATH: {
        if ("layout/dialog_audio_path_0".equals(tag)) {
          return new DialogAudioPathBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_path is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIORENAME: {
        if ("layout/dialog_audio_rename_0".equals(tag)) {
          return new DialogAudioRenameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_rename is invalid. Received: " + tag);
      }
      // Separate from LAYOUT_VBALAYOUTDELETE further down: the two layouts differ only by the vba_
      // prefix, and each has its own tag string and binding class.
      case  LAYOUT_LAYOUTDELETE: {
        if ("layout/layout_delete_0".equals(tag)) {
          return new LayoutDeleteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_delete is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYACCOMPANIMENT: {
        if ("layout/vba_activity_accompaniment_0".equals(tag)) {
          return new VbaActivityAccompanimentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_accompaniment is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYAUDIOEDIT: {
        if ("layout/vba_activity_audio_edit_0".equals(tag)) {
          return new VbaActivityAudioEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_audio_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYAUDIOEXTRACT: {
        if ("layout/vba_activity_audio_extract_0".equals(tag)) {
          return new VbaActivityAudioExtractBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_audio_extract is invalid. Received: " + tag);
      }
      // audio_extract and audio_extract2 are separate layouts. The check is an exact string
      // comparison, so the extract tag never satisfies this case, and the extract2 tag never
      // satisfies the one above.
      case  LAYOUT_VBAACTIVITYAUDIOEXTRACT2: {
        if ("layout/vba_activity_audio_extract2_0".equals(tag)) {
          return new VbaActivityAudioExtract2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_audio_extract2 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYAUDIOLIST: {
        if ("layout/vba_activity_audio_list_0".equals(tag)) {
          return new VbaActivityAudioListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_audio_list is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYAUDIONOISE: {
        if ("layout/vba_activity_audio_noise_0".equals(tag)) {
          return new VbaActivityAudioNoiseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_audio_noise is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYAUDIOSHOW: {
        if ("layout/vba_activity_audio_show_0".equals(tag)) {
          return new VbaActivityAudioShowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_audio_show is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYAUDIOTOTEXT: {
        if ("layout/vba_activity_audio_to_text_0".equals(tag)) {
          return new VbaActivityAudioToTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_audio_to_text is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYBLANK: {
        if ("layout/vba_activity_blank_0".equals(tag)) {
          return new VbaActivityBlankBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_blank is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYBLEND: {
        if ("layout/vba_activity_blend_0".equals(tag)) {
          return new VbaActivityBlendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_blend is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYCOVER: {
        if ("layout/vba_activity_cover_0".equals(tag)) {
          return new VbaActivityCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYCROPPING: {
        if ("layout/vba_activity_cropping_0".equals(tag)) {
          return new VbaActivityCroppingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_cropping is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYEFFECTS: {
        if ("layout/vba_activity_effects_0".equals(tag)) {
          return new VbaActivityEffectsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_effects is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYFADEIN: {
        if ("layout/vba_activity_fade_in_0".equals(tag)) {
          return new VbaActivityFadeInBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_fade_in is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYRECORD: {
        if ("layout/vba_activity_record_0".equals(tag)) {
          return new VbaActivityRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_record is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYRECORDER: {
        if ("layout/vba_activity_recorder_0".equals(tag)) {
          return new VbaActivityRecorderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_recorder is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYSEARCHSONG: {
        if ("layout/vba_activity_search_song_0".equals(tag)) {
          return new VbaActivitySearchSongBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_search_song is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYSONG: {
        if ("layout/vba_activity_song_0".equals(tag)) {
          return new VbaActivitySongBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_song is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYSONGLRC: {
        if ("layout/vba_activity_song_lrc_0".equals(tag)) {
          return new VbaActivitySongLrcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_song_lrc is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYSPLICING: {
        if ("layout/vba_activity_splicing_0".equals(tag)) {
          return new VbaActivitySplicingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_splicing is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYSTEREO: {
        if ("layout/vba_activity_stereo_0".equals(tag)) {
          return new VbaActivityStereoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_stereo is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYTEXTAUDIO: {
        if ("layout/vba_activity_text_audio_0".equals(tag)) {
          return new VbaActivityTextAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_text_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYTRANSFORMATION: {
        if ("layout/vba_activity_transformation_0".equals(tag)) {
          return new VbaActivityTransformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_transformation is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYVARIABLESPEED: {
        if ("layout/vba_activity_variable_speed_0".equals(tag)) {
          return new VbaActivityVariableSpeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_variable_speed is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAACTIVITYVOLUMEADJUST: {
        if ("layout/vba_activity_volume_adjust_0".equals(tag)) {
          return new VbaActivityVolumeAdjustBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_activity_volume_adjust is invalid. Received: " + tag);
      }
      case  LAYOUT_VBADIALOGAUDIOEDIT: {
        if ("layout/vba_dialog_audio_edit_0".equals(tag)) {
          return new VbaDialogAudioEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_dialog_audio_edit is invalid. Received: " + tag);
      }
      // Separate from LAYOUT_DIALOGAUDIOMORE: the names differ only by the vba_ prefix, and each
      // has its own tag and binding class, so a view from one layout fails the tag check of the
      // other and throws.
      case  LAYOUT_VBADIALOGAUDIOMORE: {
        if ("layout/vba_dialog_audio_more_0".equals(tag)) {
          return new VbaDialogAudioMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_dialog_audio_more is invalid. Received: " + tag);
      }
      case  LAYOUT_VBADIALOGAUDIOPATH: {
        if ("layout/vba_dialog_audio_path_0".equals(tag)) {
          return new VbaDialogAudioPathBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_dialog_audio_path is invalid. Received: " + tag);
      }
      case  LAYOUT_VBADIALOGAUDIORENAME: {
        if ("layout/vba_dialog_audio_rename_0".equals(tag)) {
          return new VbaDialogAudioRenameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_dialog_audio_rename is invalid. Received: " + tag);
      }
      case  LAYOUT_VBADIALOGDELETECONFIRM: {
        if ("layout/vba_dialog_delete_confirm_0".equals(tag)) {
          return new VbaDialogDeleteConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_dialog_delete_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_VBADIALOGDOWNLOADMORE: {
        if ("layout/vba_dialog_download_more_0".equals(tag)) {
          return new VbaDialogDownloadMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_dialog_download_more is invalid. Received: " + tag);
      }
      case  LAYOUT_VBADIALOGWAVELOADING: {
        if ("layout/vba_dialog_wave_loading_0".equals(tag)) {
          return new VbaDialogWaveLoadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_dialog_wave_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAFRAAUDIO: {
        if ("layout/vba_fra_audio_0".equals(tag)) {
          return new VbaFraAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_fra_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAFRABASIC: {
        if ("layout/vba_fra_basic_0".equals(tag)) {
          return new VbaFraBasicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_fra_basic is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAFRALISTAUDIO: {
        if ("layout/vba_fra_list_audio_0".equals(tag)) {
          return new VbaFraListAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_fra_list_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAFRALISTAUDIORECORD: {
        if ("layout/vba_fra_list_audio_record_0".equals(tag)) {
          return new VbaFraListAudioRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_fra_list_audio_record is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAFRALISTSONG: {
        if ("layout/vba_fra_list_song_0".equals(tag)) {
          return new VbaFraListSongBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_fra_list_song is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAFRAQUALITY: {
        if ("layout/vba_fra_quality_0".equals(tag)) {
          return new VbaFraQualityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_fra_quality is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAFRAVIDEO: {
        if ("layout/vba_fra_video_0".equals(tag)) {
          return new VbaFraVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_fra_video is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAFRAGMENTEFFECT: {
        if ("layout/vba_fragment_effect_0".equals(tag)) {
          return new VbaFragmentEffectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_fragment_effect is invalid. Received: " + tag);
      }
      case  LAYOUT_VBALAYOUTAUDIOEXPORT: {
        if ("layout/vba_layout_audio_export_0".equals(tag)) {
          return new VbaLayoutAudioExportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_layout_audio_export is invalid. Received: " + tag);
      }
      case  LAYOUT_VBALAYOUTAUDIOPLAYER: {
        if ("layout/vba_layout_audio_player_0".equals(tag)) {
          return new VbaLayoutAudioPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_layout_audio_player is invalid. Received: " + tag);
      }
      // player and player2 are two layouts with two binding classes. The exact tag match keeps a
      // player view from being bound with the player2 binding, and the reverse.
      case  LAYOUT_VBALAYOUTAUDIOPLAYER2: {
        if ("layout/vba_layout_audio_player2_0".equals(tag)) {
          return new VbaLayoutAudioPlayer2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_layout_audio_player2 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBALAYOUTDELETE: {
        if ("layout/vba_layout_delete_0".equals(tag)) {
          return new VbaLayoutDeleteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_layout_delete is invalid. Received: " + tag);
      }
      case  LAYOUT_VBALAYOUTFORMAT: {
        if ("layout/vba_layout_format_0".equals(tag)) {
          return new VbaLayoutFormatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_layout_format is invalid. Received: " + tag);
      }
      case  LAYOUT_VBALAYOUTSEARCH: {
        if ("layout/vba_layout_search_0".equals(tag)) {
          return new VbaLayoutSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_layout_search is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId outside 1 to 50. getDataBinder sends just ids 1 to 50 here,
    // and each of those has a case, so from that caller every path either returns a binding or
    // throws.
    return null;
  }

  /**
   * Uses the same tag-checked construction as internalGetViewDataBinding0, for internal ids 51 to
   * 54. getDataBinder calls it when (id - 1) / 50 equals 1. For example, internal id 53, the
   * vbv_activity_to_audio layout, gives 52 / 50 = 1 and lands here.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_VBAPOPSETTINGEFFECTS: {
        if ("layout/vba_pop_setting_effects_0".equals(tag)) {
          return new VbaPopSettingEffectsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_pop_setting_effects is invalid. Received: " + tag);
      }
      case  LAYOUT_VBAPOPSETTINGEFFECTSFRAGMENT: {
        if ("layout/vba_pop_setting_effects_fragment_0".equals(tag)) {
          return new VbaPopSettingEffectsFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vba_pop_setting_effects_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VBVACTIVITYTOAUDIO: {
        if ("layout/vbv_activity_to_audio_0".equals(tag)) {
          return new VbvActivityToAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbv_activity_to_audio is invalid. Received: " + tag);
      }
      case  LAYOUT_VBVACTIVITYVIDEOSHOW: {
        if ("layout/vbv_activity_video_show_0".equals(tag)) {
          return new VbvActivityVideoShowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbv_activity_video_show is invalid. Received: " + tag);
      }
    }
    // Reached for any id outside 51 to 54. From getDataBinder that cannot happen, because only ids
    // 51 to 100 map to this method and the table holds none above 54.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId never put into the table, such as a layout owned by another mapper, comes back as
    // 0; that is why 0 is never used as an internal id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive result means the layout belongs to this mapper, and only then is the tag read. An
    // unknown layout therefore returns null even for an untagged view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in groups of 50 ids per method.
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Example: internal ids 1 and 50 both give index 0 and go to the first helper, while id 51
      // gives (51 - 1) / 50 = 1. With ids capped at 54 the index is only ever 0 or 1, so every id
      // taken from the table matches one of the two cases.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // views[0] is the only root consulted; tags on the other roots are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integer values, so an absent key gives null. The null test below must
    // come before unboxing, which would otherwise throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.viterbi.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table of binding-id names. As a static nested class it is initialized only on first
   * access, so the table is built when convertBrIdToString first runs rather than when
   * DataBinderMapperImpl loads. By the language rules the initializer runs once, even if two
   * threads reach it at the same moment.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // The three ids are distinct int keys. Ids 1 and 2 hold names that differ only in the case
      // of the first letter, and both are kept because a SparseArray key is an exact int; a
      // repeated put on an id would overwrite its name.
      sKeys.put(0, "_all");
      sKeys.put(1, "OnClickListener");
      sKeys.put(2, "onClickListener");
    }
  }

  /**
   * Holds the map from tag strings to R.layout ids used by getLayoutId, loaded on first access
   * like InnerBrLookup. Its keys must be exactly the strings the two helper methods compare
   * against, and its values the same R.layout ids put into INTERNAL_LAYOUT_ID_LOOKUP. A layout
   * added in one place but not the others makes getLayoutId and getDataBinder disagree.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 54 is rounded up to a table of 64 with a resize threshold of 48
     * under the default load factor of 0.75. The 54 puts therefore trigger one resize, which
     * leaves every lookup result the same.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(54);

    static {
      // Each key carries the same _0 suffix the tag checks use. R is written with its full package
      // here; it names the same class as the bare R in the static block above, since both are in
      // com.sollevik.edit.
      sKeys.put("layout/dialog_audio_more_0", com.sollevik.edit.R.layout.dialog_audio_more);
      sKeys.put("layout/dialog_audio_path_0", com.sollevik.edit.R.layout.dialog_audio_path);
      sKeys.put("layout/dialog_audio_rename_0", com.sollevik.edit.R.layout.dialog_audio_rename);
      sKeys.put("layout/layout_delete_0", com.sollevik.edit.R.layout.layout_delete);
      sKeys.put("layout/vba_activity_accompaniment_0", com.sollevik.edit.R.layout.vba_activity_accompaniment);
      sKeys.put("layout/vba_activity_audio_edit_0", com.sollevik.edit.R.layout.vba_activity_audio_edit);
      sKeys.put("layout/vba_activity_audio_extract_0", com.sollevik.edit.R.layout.vba_activity_audio_extract);
      sKeys.put("layout/vba_activity_audio_extract2_0", com.sollevik.edit.R.layout.vba_activity_audio_extract2);
      sKeys.put("layout/vba_activity_audio_list_0", com.sollevik.edit.R.layout.vba_activity_audio_list);
      sKeys.put("layout/vba_activity_audio_noise_0", com.sollevik.edit.R.layout.vba_activity_audio_noise);
      sKeys.put("layout/vba_activity_audio_show_0", com.sollevik.edit.R.layout.vba_activity_audio_show);
      sKeys.put("layout/vba_activity_audio_to_text_0", com.sollevik.edit.R.layout.vba_activity_audio_to_text);
      sKeys.put("layout/vba_activity_blank_0", com.sollevik.edit.R.layout.vba_activity_blank);
      sKeys.put("layout/vba_activity_blend_0", com.sollevik.edit.R.layout.vba_activity_blend);
      sKeys.put("layout/vba_activity_cover_0", com.sollevik.edit.R.layout.vba_activity_cover);
      sKeys.put("layout/vba_activity_cropping_0", com.sollevik.edit.R.layout.vba_activity_cropping);
      sKeys.put("layout/vba_activity_effects_0", com.sollevik.edit.R.layout.vba_activity_effects);
      sKeys.put("layout/vba_activity_fade_in_0", com.sollevik.edit.R.layout.vba_activity_fade_in);
      sKeys.put("layout/vba_activity_record_0", com.sollevik.edit.R.layout.vba_activity_record);
      sKeys.put("layout/vba_activity_recorder_0", com.sollevik.edit.R.layout.vba_activity_recorder);
      sKeys.put("layout/vba_activity_search_song_0", com.sollevik.edit.R.layout.vba_activity_search_song);
      sKeys.put("layout/vba_activity_song_0", com.sollevik.edit.R.layout.vba_activity_song);
      sKeys.put("layout/vba_activity_song_lrc_0", com.sollevik.edit.R.layout.vba_activity_song_lrc);
      sKeys.put("layout/vba_activity_splicing_0", com.sollevik.edit.R.layout.vba_activity_splicing);
      sKeys.put("layout/vba_activity_stereo_0", com.sollevik.edit.R.layout.vba_activity_stereo);
      sKeys.put("layout/vba_activity_text_audio_0", com.sollevik.edit.R.layout.vba_activity_text_audio);
      sKeys.put("layout/vba_activity_transformation_0", com.sollevik.edit.R.layout.vba_activity_transformation);
      sKeys.put("layout/vba_activity_variable_speed_0", com.sollevik.edit.R.layout.vba_activity_variable_speed);
      sKeys.put("layout/vba_activity_volume_adjust_0", com.sollevik.edit.R.layout.vba_activity_volume_adjust);
      sKeys.put("layout/vba_dialog_audio_edit_0", com.sollevik.edit.R.layout.vba_dialog_audio_edit);
      sKeys.put("layout/vba_dialog_audio_more_0", com.sollevik.edit.R.layout.vba_dialog_audio_more);
      sKeys.put("layout/vba_dialog_audio_path_0", com.sollevik.edit.R.layout.vba_dialog_audio_path);
      sKeys.put("layout/vba_dialog_audio_rename_0", com.sollevik.edit.R.layout.vba_dialog_audio_rename);
      sKeys.put("layout/vba_dialog_delete_confirm_0", com.sollevik.edit.R.layout.vba_dialog_delete_confirm);
      sKeys.put("layout/vba_dialog_download_more_0", com.sollevik.edit.R.layout.vba_dialog_download_more);
      sKeys.put("layout/vba_dialog_wave_loading_0", com.sollevik.edit.R.layout.vba_dialog_wave_loading);
      sKeys.put("layout/vba_fra_audio_0", com.sollevik.edit.R.layout.vba_fra_audio);
      sKeys.put("layout/vba_fra_basic_0", com.sollevik.edit.R.layout.vba_fra_basic);
      sKeys.put("layout/vba_fra_list_audio_0", com.sollevik.edit.R.layout.vba_fra_list_audio);
      sKeys.put("layout/vba_fra_list_audio_record_0", com.sollevik.edit.R.layout.vba_fra_list_audio_record);
      sKeys.put("layout/vba_fra_list_song_0", com.sollevik.edit.R.layout.vba_fra_list_song);
      sKeys.put("layout/vba_fra_quality_0", com.sollevik.edit.R.layout.vba_fra_quality);
      sKeys.put("layout/vba_fra_video_0", com.sollevik.edit.R.layout.vba_fra_video);
      sKeys.put("layout/vba_fragment_effect_0", com.sollevik.edit.R.layout.vba_fragment_effect);
      sKeys.put("layout/vba_layout_audio_export_0", com.sollevik.edit.R.layout.vba_layout_audio_export);
      sKeys.put("layout/vba_layout_audio_player_0", com.sollevik.edit.R.layout.vba_layout_audio_player);
      sKeys.put("layout/vba_layout_audio_player2_0", com.sollevik.edit.R.layout.vba_layout_audio_player2);
      sKeys.put("layout/vba_layout_delete_0", com.sollevik.edit.R.layout.vba_layout_delete);
      sKeys.put("layout/vba_layout_format_0", com.sollevik.edit.R.layout.vba_layout_format);
      sKeys.put("layout/vba_layout_search_0", com.sollevik.edit.R.layout.vba_layout_search);
      sKeys.put("layout/vba_pop_setting_effects_0", com.sollevik.edit.R.layout.vba_pop_setting_effects);
      sKeys.put("layout/vba_pop_setting_effects_fragment_0", com.sollevik.edit.R.layout.vba_pop_setting_effects_fragment);
      sKeys.put("layout/vbv_activity_to_audio_0", com.sollevik.edit.R.layout.vbv_activity_to_audio);
      sKeys.put("layout/vbv_activity_video_show_0", com.sollevik.edit.R.layout.vbv_activity_video_show);
    }
  }
}
