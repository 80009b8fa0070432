/*
 * Runs MainActivity and its presenter against the ApiServer that AppHelper starts before each test
 * and stops after it, with permissions granted. The first test follows the key fetch, tab
 * switching and the exit prompt. The second calls MainPresenterImpl directly with a recording
 * MainView.
 */
package com.seldelix.new_tool_121.ui.mime.main;

import static com.sollevik.edit.TestAudio.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import androidx.viewpager2.widget.ViewPager2;

import com.seldelix.new_tool_121.AppHelper;
import com.seldelix.new_tool_121.entitys.BaiDuKeyEntity;
import com.zldashi.ttc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHelper.startServer();
        AppHelper.grantPermissions();
    }

    @After
    public void tearDown() {
        AppHelper.stopServer(server);
    }

    /** The main screen fetches and stores the key list, switches tabs by its buttons, and exits on a second BACK within 2 s. */
    @Test
    public void startStoresKeysSwitchesTabsAndExitsOnSecondBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = main.getSharedPreferences("vtb_common", Context.MODE_PRIVATE);
        // The OCR secret is waited for, since the fetch is asynchronous, before the other three
        // stored values are read.
        idleUntil(() -> prefs.contains("vtb_baidu_type_ocr_all_secret"));
        for (String key : new String[]{"vtb_baidu_type_translate_key", "vtb_baidu_type_translate_secret", "vtb_baidu_type_ocr_all_key"}) {
            // The three values are checked only for length, 36 characters each, not for content.
            assertEquals(36, prefs.getString(key, "").length());
        }

        ViewPager2 pager = main.findViewById(R.id.main_page);
        ((RadioButton) main.findViewById(R.id.rb_three)).setChecked(true);
        // Checking a tab button moves the pager at once: rb_three to page 2 and rb_my to page 3.
        assertEquals(2, pager.getCurrentItem());
        ((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        assertEquals(3, pager.getCurrentItem());

        // The first BACK only shows the toast and keeps the activity; the second, right after,
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A key list answering another code than 10000 gives the failure toast and no keys. */
    @Test
    public void keyListWithAnotherCodeFails() throws Exception {
        Object[] keys = new Object[1];
        // The view only records the list, so keys stays null unless the success callback runs.
        new MainPresenterImpl(new MainView() {
            public void queryBaiduKeySuccess(List<BaiDuKeyEntity> list) {
                keys[0] = list;
            }

            public void showLoadingDialog() {
            }

            public void hideLoading() {
            }
        }).loadBaiduKeys("vtb_baidu_type_unknown");
        // The answer arrives asynchronously, so the test idles until any toast exists before
        // checking its text.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("百度账号信息查询失败", ShadowToast.getTextOfLatestToast());
        assertNull(keys[0]);
    }
}
