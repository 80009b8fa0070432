/*
 * Robolectric tests of the shared base classes, in three cases. The first checks that
 * addAllAndClear, given the very list the adapter was built with, leaves that list whole, and that
 * a row tap reaches the click listener with position and item. The second checks that a
 * BaseFragment subclass runs initView, with its binding and context already set, and then
 * bindEvent. The third checks that a presenter's requests reach a local MockWebServer chosen
 * through a system property, with a body going to onSuccess, an HTTP failure going to onError, and
 * hideLoading called once for each request.
 */
package com.viterbi.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.viterbi.common.R;
import com.viterbi.common.exception.ApiException;
import com.viterbi.common.net.Api;
import com.viterbi.common.net.ResponseCallback;

import com.sollevik.edit.TestAudio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server; only the
     * request test starts it.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps the server's URL from leaking into later tests that build
        // Api.
        System.clearProperty(Api.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void addAllAndClearTakesItsOwnListAndRowTapGivesTheItem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        // The anonymous subclass sets each row's tv_name to its string; convert reads mDatas, the
        // adapter's own data.
        BaseRecylerAdapter<String> adapter = new BaseRecylerAdapter<String>(activity, list, R.layout.item_single_selected) {
            @Override
            public void convert(MyRecylerViewHolder holder, int position) {
                holder.setText(R.id.tv_name, mDatas.get(position));
            }
        };
        // The list now holds a, b and c and is the same object the adapter holds, so
        // addAllAndClear gets its own data; the assertion shows that clearing did not empty the
        // list passed in.
        list.add("c");
        adapter.addAllAndClear(list);
        assertEquals(Arrays.asList("a", "b", "c"), list);

        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(recycler);
        activity.setContentView(root);
        // Measuring and laying out by hand at 400x800 makes the recycler create its rows now, so
        // getChildAt(2) is the third row, "c".
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 400, 800);
        String[] picked = new String[1];
        // The listener stores position joined with item, so a tap on the third row gives "2c".
        adapter.setOnItemClickLitener((view, position, item) -> picked[0] = position + item);
        recycler.getChildAt(2).performClick();
        assertEquals("2c", picked[0]);
    }

    /**
     * Records the order of its hooks in steps. initView writes whether the binding's tvTitle
     * exists and whether mContext is the host activity.
     */
    public static class ToolbarFragment extends BaseFragment<com.viterbi.common.databinding.ViewToolbarBinding, BasePresenter> {
        final StringBuilder steps = new StringBuilder();

        @Override
        public int onSetLayoutId() {
            return R.layout.view_toolbar;
        }

        @Override
        public void initView() {
            steps.append("initView:").append(binding.tvTitle != null).append(mContext == getActivity());
        }

        @Override
        public void bindEvent() {
            steps.append(" bindEvent");
        }

        @Override
        public void onClickCallback(View v) {
        }
    }

    @Test
    public void fragmentBindsThenRunsInitViewThenBindEvent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ToolbarFragment fragment = new ToolbarFragment();
        // commitNow runs the fragment's lifecycle at once, so steps is complete before the
        // assertion. "initView:truetrue bindEvent" means both checks held and bindEvent ran after
        // initView.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("initView:truetrue bindEvent", fragment.steps.toString());
    }

    @Test
    public void requestGoesToTheLocalServerAndHidesLoadingOnSuccessAndOnError() throws Exception {
        // The two queued responses are served in order: a JSON body with code 10000 for the first
        // request, then a bare 500 for the second.
        server.enqueue(new MockResponse().setBody("{\"code\":10000,\"data\":[]}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        // The first request names another host, yet the server records its path and query, which
        // shows the property's URL replaces that host.
        System.setProperty(Api.BASE_URL_PROPERTY, server.url("/").toString());
        // Counts hideLoading calls, one for each finished request.
        int[] hidden = new int[1];
        // The empty braces at the end make an anonymous subclass, so the presenter can be built
        // here.
        BasePresenterImpl<BaseView> presenter = new BasePresenterImpl<BaseView>(new BaseView() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void hideLoading() {
                hidden[0]++;
            }
        }) {
        };
        Object[] result = new Object[2];
        presenter.request(presenter.api.getData("https://resource.vendor.example/app/list?types=a,b",
                Collections.singletonMap("packageName", "com.zldashi.ttc")), new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
            }
        });
        // The callback comes later, so the test idles until onSuccess has stored its data.
        TestAudio.idleUntil(() -> result[0] != null);
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/app/list?types=a,b", recorded.getPath());
        assertEquals("com.zldashi.ttc", recorded.getHeader("packageName"));
        // The value reads back as 10000.0, so onSuccess received the whole body parsed into a map
        // whose numbers are doubles, not only its data field.
        assertEquals(10000.0, ((Map<?, ?>) result[0]).get("code"));
        assertEquals(1, hidden[0]);

        // postData sends the map as a JSON body, so the integer 2 is written as {"len":2}.
        presenter.request(presenter.apiService.postData("https://vop.example/server_api", Collections.singletonMap("len", 2)), new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                result[0] = null;
            }

            @Override
            public void onError(ApiException e) {
                result[1] = e;
            }
        });
        TestAudio.idleUntil(() -> result[1] != null);
        // The 500 reaches onError as an ApiException that carries the HTTP status as its code.
        assertEquals(500, ((ApiException) result[1]).getCode());
        assertEquals("{\"len\":2}", server.takeRequest().getBody().readUtf8());
        // onSuccess would have nulled result[0], so a non-null value shows the failed request
        // never reached it.
        assertNotNull(result[0]);
        // hideLoading also runs on failure, so the count reaches 2 after both requests.
        assertEquals(2, hidden[0]);
    }
}
