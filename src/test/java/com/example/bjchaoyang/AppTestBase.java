package com.example.bjchaoyang;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.example.bjchaoyang.constant.Urls;
import com.squareup.okhttp.Dispatcher;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared base: starts the backend stand-in on a free port of this machine, points the app's Urls
 * at it, and lets a test wait for replies by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        Urls.APP_BASE_HOST = backend.url();
        Urls.COLLECT_REGISTER_SERVICE = backend.url() + "fe/collectRegist.gif";
        Urls.COLLECT_REPORT_SERVICE = backend.url() + "fe/collectData.gif";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Idles the main looper until the condition holds with no okhttputils request still running, so
     * that late replies can't land after the check; fails after ten seconds.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().getDispatcher();
        while (true) {
            boolean quiet = requests.getRunningCallCount() + requests.getQueuedCallCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** What a list's adapter tells the list from now on: "inserted start+count" or "changed start+count". */
    protected static List<String> notices(RecyclerView list) {
        List<String> out = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                out.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                out.add("changed " + start + "+" + count);
            }
        });
        return out;
    }
}
