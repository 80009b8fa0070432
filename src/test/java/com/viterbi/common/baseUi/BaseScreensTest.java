/*
 * Robolectric tests of three screens. The policy page is checked for the title and body its type
 * extra picks, for the company, app name, channel and privacy extras filled into the body, and for
 * closing on its left icon. The about page is checked for its title, name and version. The
 * feedback page is checked for staying open with a prompt toast when empty, and for thanking and
 * closing once text is entered.
 */
package com.viterbi.common.baseUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seldelix.new_tool_121.common.App;
import com.viterbi.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The type goes in by enum name, so the activity receives a string. The channel and
     * app_privacy extras are added only when withChannel is true, which lets the agreement case
     * run without them.
     */
    private static UserPrivacyOrAgreementActivity policy(UserPrivacyOrAgreementActivity.PageType type, boolean withChannel) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), UserPrivacyOrAgreementActivity.class);
        intent.putExtra("type", type.name());
        intent.putExtra("replayCompanyName", "示例企业");
        intent.putExtra("replayAppName", "转录大师");
        if (withChannel) {
            intent.putExtra("channelType", App.channel);
            intent.putExtra("app_privacy", App.appPrivacy);
        }
        return Robolectric.buildActivity(UserPrivacyOrAgreementActivity.class, intent).setup().get();
    }

    @Test
    public void policyPagesShowTheTextTheTypePicksWithTheExtras() {
        UserPrivacyOrAgreementActivity activity = policy(UserPrivacyOrAgreementActivity.PageType.privacy, true);
        assertEquals("隐私政策", text(activity, R.id.tv_title));
        String content = text(activity, R.id.tv_policy_content);
        // The company extra opens the privacy text, and the app-name extra appears inside Chinese
        // quotation marks.
        assertTrue(content.startsWith("示例企业（以下简称“我们”）"));
        assertTrue(content.contains("“转录大师”"));
        // The channel extra appears after a "渠道：" label, and the app_privacy extra ends the text.
        assertTrue(content.contains("渠道：" + App.channel));
        assertTrue(content.endsWith(App.appPrivacy));
        // Tapping the left icon finishes the page.
        activity.findViewById(R.id.iv_left).performClick();
        assertTrue(activity.isFinishing());

        UserPrivacyOrAgreementActivity agreement = policy(UserPrivacyOrAgreementActivity.PageType.agreement, false);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        // The agreement text names the app first and then the company from the extras.
        assertTrue(text(agreement, R.id.tv_policy_content).startsWith("欢迎使用“转录大师”。本协议是您与示例企业之间"));
    }

    @Test
    public void aboutPageShowsNameAndVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The title is visible and the name and version are fixed texts, since this test passes no
        // extras.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_title).getVisibility());
        assertEquals("关于我们", text(activity, R.id.tv_title));
        assertEquals("音频剪辑", text(activity, R.id.tv_about_name));
        assertEquals("版本 1.0", text(activity, R.id.tv_about_version));
    }

    @Test
    public void feedbackNeedsTextThenThanks() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with an empty field only shows a toast; the page stays open.
        activity.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("希望支持更多格式");
        activity.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
