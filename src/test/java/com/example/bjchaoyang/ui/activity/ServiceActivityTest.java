/*
 * Checks the service editor: a row of chosen services above grids grouped by kind, where edit mode
 * moves services between row and grids within a range of one to four. Leaving edit mode saves the
 * row's service ids for the logged-in user. logIn stores a token for user 1001, frame advances the
 * main looper so RecyclerView layouts catch up, and names reads the row's laid-out children. The
 * first test enters through ServiceMenuFragment hosted in a bare FragmentActivity and checks that
 * the tab and a later visit show the saved row.
 */
package com.example.bjchaoyang.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.ui.fragment.ServiceMenuFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ServiceActivityTest extends AppTestBase {

    private void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("token", backend.store.issueToken("1001")).commit();
    }

    /**
     * Moves the main looper clock 100 ms, running posted layout and animation work so child views
     * match the adapters.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads laid-out children, not adapter items, so it needs a frame after each change; names are
     * joined with commas and no trailing comma.
     */
    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i == 0 ? "" : ",")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.server_edit_name)).getText());
        }
        return names.toString();
    }

    /**
     * Waits for the row's adapter, then one frame so its children exist before names reads them.
     */
    private ServiceActivity open(Intent intent) {
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        waitFor(() -> list(activity, R.id.serveredit_title_recy).getAdapter() != null);
        frame();
        return activity;
    }

    @Test
    public void editFromServiceTabSavesTheChoiceForTheUser() {
        logIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceMenuFragment tab = new ServiceMenuFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView third = tab.getView().findViewById(R.id.server_title_name_three);
        // The third title is filled only after the service list has loaded.
        waitFor(() -> "预约挂号".equals(third.getText().toString()));

        tab.getView().findViewById(R.id.fuwu_list).performClick();
        // The same intent is reused later to hand ServiceActivity's result back to the host.
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), edit.getComponent().getClassName());
        ServiceActivity activity = open(edit);
        RecyclerView row = list(activity, R.id.serveredit_title_recy);
        assertEquals("社保查询,公积金查询,预约挂号", names(row));
        // usage=1: a grid holds only the services that are not in the row
        assertEquals(1, list(activity, R.id.serveredit_zhenwu_recy).getAdapter().getItemCount());

        TextView button = activity.findViewById(R.id.server_edit_btn);
        button.performClick();
        assertEquals("完成", button.getText().toString());
        // Edit mode shows the delete marker on row items.
        assertEquals(View.VISIBLE, row.getChildAt(0).findViewById(R.id.editdelelte).getVisibility());

        list(activity, R.id.serveredit_jiaotong_recy).getChildAt(0).performClick(); // 违章查询 up
        frame();
        assertEquals("社保查询,公积金查询,预约挂号,违章查询", names(row));
        // A fifth service is refused with a toast and the row keeps four.
        list(activity, R.id.serveredit_zonghe_recy).getChildAt(0).performClick();
        assertEquals("最多可添加4个", ShadowToast.getTextOfLatestToast());
        row.getChildAt(0).performClick(); // 社保查询 back down to its grid
        frame();
        assertEquals("公积金查询,预约挂号,违章查询", names(row));
        // 社保查询 goes back to its own grid, which grows from one item to two.
        assertEquals(2, list(activity, R.id.serveredit_zhenwu_recy).getAdapter().getItemCount());

        // The second tap leaves edit mode and sends the save.
        button.performClick();
        assertEquals("编辑", button.getText().toString());
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray saved = backend.store.first("userServices", u -> "1001".equals(u.get("userId").getAsString()))
                .getAsJsonArray("serviceIds");
        // Saved ids follow the row order after the removal.
        assertEquals("[\"s102\",\"s201\",\"s301\"]", saved.toString());

        // the service moved up keeps its page
        row.getChildAt(2).performClick();
        // Outside edit mode, tapping the third tile (违章查询) opens its page in ServiceWebActivity.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.districtapp.example/service/weizhang.html", page.getStringExtra("serverweburl"));

        // back on the service tab, and on the next visit, the new choice shows
        activity.findViewById(R.id.service_edit_return).performClick();
        // Sends ServiceActivity's result back to the host, as if the editor had closed, so the tab
        // reloads its titles.
        shadowOf(host).receiveResult(edit, Activity.RESULT_CANCELED, null);
        waitFor(() -> "违章查询".equals(third.getText().toString()));
        assertEquals("公积金查询", ((TextView) tab.getView().findViewById(R.id.server_title_name_one)).getText().toString());
        // A fresh editor with no extras loads the saved row from the backend.
        assertEquals("公积金查询,预约挂号,违章查询", names(list(open(new Intent()), R.id.serveredit_title_recy)));
    }

    @Test
    public void rowKeepsAtLeastOne() {
        JsonObject only = new JsonObject();
        only.addProperty("userId", "1001");
        JsonArray ids = new JsonArray();
        ids.add("s402");
        only.add("serviceIds", ids);
        // Seeds a saved row holding only s402 before the screen loads.
        backend.store.add("userServices", only);
        logIn();
        ServiceActivity activity = open(new Intent());
        RecyclerView row = list(activity, R.id.serveredit_title_recy);
        assertEquals("便民热线", names(row));
        activity.findViewById(R.id.server_edit_btn).performClick();
        row.getChildAt(0).performClick();
        // Removing the only service is refused with a toast.
        assertEquals("最少保留一个", ShadowToast.getTextOfLatestToast());
        frame();
        // After a frame the row still holds 便民热线.
        assertEquals("便民热线", names(row));
    }
}
