/*
 * Resolves this module's nine data-binding layouts to their generated BindingImpl classes. A
 * layout resource id is first turned into a local constant. The inflated root's tag must then
 * equal that layout's "layout/<name>_0" string before the matching BindingImpl is built, and any
 * other layout yields null. getLayoutId and convertBrIdToString run the reverse lookups, from tag
 * to layout id and from variable id to name. collectDependencies hands back the edit module's
 * mapper so its layouts resolve as well. All tables are static and are filled once, when the class
 * or holder class is initialized.
 */
package com.zldashi.ttc;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldelix.new_tool_121.databinding.ActivityAudioToTextBindingImpl;
import com.seldelix.new_tool_121.databinding.ActivityLauncherBindingImpl;
import com.seldelix.new_tool_121.databinding.ActivityMainBindingImpl;
import com.seldelix.new_tool_121.databinding.FraListAudioRecordBindingImpl;
import com.seldelix.new_tool_121.databinding.FraMain01BindingImpl;
import com.seldelix.new_tool_121.databinding.FraMain02BindingImpl;
import com.seldelix.new_tool_121.databinding.FraMain03BindingImpl;
import com.seldelix.new_tool_121.databinding.FraMainMyBindingImpl;
import com.seldelix.new_tool_121.databinding.LayoutTitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get answers 0 for an id it does not hold. So
   * 0 must stay free to mean an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYLAUNCHER = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_FRALISTAUDIORECORD = 3;

  private static final int LAYOUT_FRAMAIN01 = 4;

  private static final int LAYOUT_FRAMAIN02 = 5;

  private static final int LAYOUT_FRAMAIN03 = 6;

  private static final int LAYOUT_FRAMAINMY = 7;

  private static final int LAYOUT_LAYOUTTITLEBAR = 8;

  private static final int LAYOUT_ACTIVITYAUDIOTOTEXT = 9;

  /**
   * Keys are the app's R.layout ids and values are these constants. Adding a layout needs an entry
   * here, a case in getDataBinder and a tag in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zldashi.ttc.R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zldashi.ttc.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zldashi.ttc.R.layout.fra_list_audio_record, LAYOUT_FRALISTAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zldashi.ttc.R.layout.fra_main_01, LAYOUT_FRAMAIN01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zldashi.ttc.R.layout.fra_main_02, LAYOUT_FRAMAIN02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zldashi.ttc.R.layout.fra_main_03, LAYOUT_FRAMAIN03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zldashi.ttc.R.layout.fra_main_my, LAYOUT_FRAMAINMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zldashi.ttc.R.layout.layout_title_bar, LAYOUT_LAYOUTTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zldashi.ttc.R.layout.activity_audio_to_text, LAYOUT_ACTIVITYAUDIOTOTEXT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module looks up 0, skips the switch and returns null, so the caller can
    // try a different mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A root without a tag cannot be matched to a layout, so it fails with a RuntimeException
      // before any BindingImpl is made.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLAUNCHER: {
          // For example, R.layout.activity_main looks up 2, and a root tagged
          // "layout/activity_main_0" gets ActivityMainBindingImpl. Any other tag throws
          // IllegalArgumentException naming the layout.
          if ("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRALISTAUDIORECORD: {
          if ("layout/fra_list_audio_record_0".equals(tag)) {
            return new FraListAudioRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_list_audio_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAIN01: {
          if ("layout/fra_main_01_0".equals(tag)) {
            return new FraMain01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAIN02: {
          if ("layout/fra_main_02_0".equals(tag)) {
            return new FraMain02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAIN03: {
          if ("layout/fra_main_03_0".equals(tag)) {
            return new FraMain03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_03 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINMY: {
          if ("layout/fra_main_my_0".equals(tag)) {
            return new FraMainMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_my is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEBAR: {
          if ("layout/layout_title_bar_0".equals(tag)) {
            return new LayoutTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIOTOTEXT: {
          if ("layout/activity_audio_to_text_0".equals(tag)) {
            return new ActivityAudioToTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_to_text is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root form: a null or empty array gives null, and only the first view's tag is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // None of the nine layouts has a case here, so even a known, tagged layout falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags give 0 instead of an id; a known one, such as "layout/fra_main_my_0",
    // gives R.layout.fra_main_my.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside 0 to 4.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The edit module's mapper is the one dependency, so layouts from that module are resolved by
    // it rather than here.
    result.add(new com.sollevik.edit.DataBinderMapperImpl());
    return result;
  }

  /**
   * Must match BR.java id for id. The holder class is loaded, and its table filled, only on first
   * use by convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "onClickListener");
      sKeys.put(2, "titleRight");
      sKeys.put(3, "titleStr");
      sKeys.put(4, "totalCacheSize");
    }
  }

  /**
   * The inverse of the tag strings checked in getDataBinder, from tag to R.layout id; used only by
   * getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_launcher_0", com.zldashi.ttc.R.layout.activity_launcher);
      sKeys.put("layout/activity_main_0", com.zldashi.ttc.R.layout.activity_main);
      sKeys.put("layout/fra_list_audio_record_0", com.zldashi.ttc.R.layout.fra_list_audio_record);
      sKeys.put("layout/fra_main_01_0", com.zldashi.ttc.R.layout.fra_main_01);
      sKeys.put("layout/fra_main_02_0", com.zldashi.ttc.R.layout.fra_main_02);
      sKeys.put("layout/fra_main_03_0", com.zldashi.ttc.R.layout.fra_main_03);
      sKeys.put("layout/fra_main_my_0", com.zldashi.ttc.R.layout.fra_main_my);
      sKeys.put("layout/layout_title_bar_0", com.zldashi.ttc.R.layout.layout_title_bar);
      sKeys.put("layout/activity_audio_to_text_0", com.zldashi.ttc.R.layout.activity_audio_to_text);
    }
  }
}
