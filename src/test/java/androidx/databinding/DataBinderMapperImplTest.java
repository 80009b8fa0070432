/*
 * Checks every layout listed by the module mappers inside the merged DataBinderMapperImpl. Each
 * layout is inflated through DataBindingUtil, and its binding class, fields and click wiring are
 * compared with the layout. The click walk and the tag walk both recurse through ViewGroups, and
 * the clicked array lets the listener lambda report which view fired.
 */
package androidx.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    private final Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
            androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    private final View[] clicked = new View[1];
    private final View.OnClickListener listener = v -> clicked[0] = v;

    /**
     * Every layout a module mapper names inflates through DataBindingUtil into its BindingImpl
     * with all fields bound, and the listener set on the binding reaches exactly the views tagged
     * for it in the layout (and in an include that the binding passes it to).
     */
    @Test
    public void everyMappedLayoutBindsItsViewsAndClicks() throws Exception {
        // mMappers is MergedDataBinderMapper's private list, so reflection is needed to reach the
        // module mappers.
        Field mappers = MergedDataBinderMapper.class.getDeclaredField("mMappers");
        mappers.setAccessible(true);
        int layouts = 0;
        for (DataBinderMapper mapper : (List<DataBinderMapper>) mappers.get(new DataBinderMapperImpl())) {
            Field lookup;
            try {
                lookup = mapper.getClass().getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
            } catch (NoSuchFieldException e) {
                continue;
            }
            lookup.setAccessible(true);
            SparseIntArray ids = (SparseIntArray) lookup.get(null);
            for (int i = 0; i < ids.size(); i++, layouts++) {
                check(ids.keyAt(i));
            }
        }
        // The bound is 54 + 8 + 1 = 63 layouts, so the test fails if the lookups hold fewer.
        assertTrue(layouts >= 54 + 8 + 1); // edit, app, framework
    }

    private void check(int layoutId) throws Exception {
        String name = context.getResources().getResourceEntryName(layoutId);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
        StringBuilder impl = new StringBuilder();
        // For fra_main_01, the parts fra, main and 01 give FraMain01, so FraMain01BindingImpl is
        // expected; a digit stays as it is under toUpperCase.
        for (String part : name.split("_")) {
            impl.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        assertEquals(impl + "BindingImpl", binding.getClass().getSimpleName());
        // Public fields are declared on the generated binding superclass of the BindingImpl, and
        // each must be non-null once inflated.
        for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
            if (Modifier.isPublic(field.getModifiers())) {
                assertNotNull(name + "." + field.getName(), field.get(binding));
            }
        }
        Set<Integer> clicks = new HashSet<>();
        try {
            // Called by reflection because only layouts with the listener variable have this
            // setter. executePendingBindings applies it before the click walk.
            binding.getClass().getMethod("setOnClickListener", View.OnClickListener.class).invoke(binding, listener);
            binding.executePendingBindings();
            click(binding.getRoot(), clicks);
        } catch (NoSuchMethodException e) {
            // a layout without the listener variable
        }
        Set<Integer> tagged = new HashSet<>();
        // Tags are read from a second, plain inflation of the same layout, since the bound tree
        // need not keep them.
        tagged(binding, inflater.inflate(layoutId, new FrameLayout(context), false), true, tagged);
        assertEquals(name, tagged, clicks);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view, Set<Integer> clicks) {
        // Identity with the shared listener selects the views. Clearing clicked first makes
        // assertSame prove that this click reached the lambda with this view.
        if (shadowOf(view).getOnClickListener() == listener) {
            clicked[0] = null;
            view.performClick();
            assertSame(view, clicked[0]);
            clicks.add(view.getId());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            click(((ViewGroup) view).getChildAt(i), clicks);
        }
    }

    private void tagged(ViewDataBinding binding, View view, boolean root, Set<Integer> ids) throws Exception {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        // A nested include root, tagged "layout/", is skipped with its subtree unless the binding
        // hands the listener on to that include's binding.
        if (!root && tag.startsWith("layout/") && !passesListener(binding, view.getId())) {
            return;
        }
        // Only views tagged "binding_" that have an id are expected to receive clicks, matching
        // the ids that click records.
        if (tag.startsWith("binding_") && view.getId() != View.NO_ID) {
            ids.add(view.getId());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tagged(binding, ((ViewGroup) view).getChildAt(i), false, ids);
        }
    }

    /**
     * Finds the public field holding an include's binding by its root id and checks that this
     * binding's getOnClickListener returns the shared listener. If no such field exists, it
     * returns false.
     */
    private boolean passesListener(ViewDataBinding binding, int includeId) throws Exception {
        for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
            Object value = Modifier.isPublic(field.getModifiers()) ? field.get(binding) : null;
            if (value instanceof ViewDataBinding && ((ViewDataBinding) value).getRoot().getId() == includeId) {
                Method getter = value.getClass().getMethod("getOnClickListener");
                return getter.invoke(value) == listener;
            }
        }
        return false;
    }
}
