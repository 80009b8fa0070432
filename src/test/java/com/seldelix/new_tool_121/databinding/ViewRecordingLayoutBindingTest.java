/*
 * Inflates ViewRecordingLayoutBinding straight into a parent and checks that the volume image and
 * the hint text sit directly inside llayoutRecordingRoot.
 */
package com.seldelix.new_tool_121.databinding;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewRecordingLayoutBindingTest {
    @Test
    public void inflatesIntoParentWithEveryView() {
        Context context = ApplicationProvider.getApplicationContext();
        FrameLayout parent = new FrameLayout(context);
        // With attachToParent true the root is added to parent, so it must be the parent's first
        // child.
        ViewRecordingLayoutBinding binding = ViewRecordingLayoutBinding.inflate(LayoutInflater.from(context), parent, true);
        assertSame(binding.getRoot(), parent.getChildAt(0));
        assertSame(binding.imgRecordVolume.getParent(), binding.llayoutRecordingRoot);
        assertTrue(binding.tvRecordHint.getParent() == binding.llayoutRecordingRoot);
    }
}
