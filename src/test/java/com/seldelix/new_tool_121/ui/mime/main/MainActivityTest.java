package com.seldelix.new_tool_121.ui.mime.main;

import static com.sollevik.edit.TestAudio.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seldelix.new_tool_121.AppHelper;
import com.seldelix.new_tool_121.entitys.BaiDuKeyEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    }

    @After
    public void tearDown() {
        AppHelper.stopServer(server);
    }

    /** A key list answering another code than 10000 gives the failure toast and no keys. */
    @Test
    public void keyListWithAnotherCodeFails() throws Exception {
        Object[] keys = new Object[1];
        new MainPresenterImpl(new MainView() {
            public void queryBaiduKeySuccess(List<BaiDuKeyEntity> list) {
                keys[0] = list;
            }

            public void showLoadingDialog() {
            }

            public void hideLoading() {
            }
        }).loadBaiduKeys("vtb_baidu_type_unknown");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("百度账号信息查询失败", ShadowToast.getTextOfLatestToast());
        assertNull(keys[0]);
    }
}
