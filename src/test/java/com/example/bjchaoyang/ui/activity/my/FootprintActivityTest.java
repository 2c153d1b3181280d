/*
 * Tests the footprint screen, which lists the user's views for one day. The first test stores 25
 * views today and one ten days earlier. It then follows the screen through a first page of 20 for
 * today, a load-more that appends 5, and a pause and resume that must reload page one. It ends
 * with a date pick that shows only the earlier day. The second test answers the view-list call
 * with picture rows to check how recycled rows bind.
 */
package com.example.bjchaoyang.ui.activity.my;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.Urls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FootprintActivityTest extends MyTestBase {

    /**
     * Uses the yyyy-MM-dd form that foot_time shows, so the screen's text can be compared with it
     * directly; Locale.US keeps the digits ASCII.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Test
    public void listsTheDaysViewsAndReloadsWithoutRepeats() {
        login("3001");
        String today = DAY.format(Calendar.getInstance().getTime());
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -10);
        for (int i = 1; i <= 25; i++) {
            news("f" + i, "今天看过" + i);
            // View times run from 08:01 to 08:25, so f25 is the newest. The first page shows
            // 今天看过25, and 今天看过1 only appears after the second page and a scroll to position 24.
            add("views", "userId", "3001", "targetId", "f" + i, "viewTime", today + String.format(" 08:%02d:00", i));
        }
        news("old", "十天前看过");
        add("views", "userId", "3001", "targetId", "old", "viewTime", DAY.format(earlier.getTime()) + " 20:00:00");

        ActivityController<FootprintActivity> controller = Robolectric.buildActivity(FootprintActivity.class).setup();
        FootprintActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.RecyclerView_footprit);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // Before any pick, foot_time shows today's date.
        assertEquals(today, ((TextView) activity.findViewById(R.id.foot_time)).getText().toString());
        waitFor(() -> texts(list).contains("今天看过25|"));
        assertEquals(20, list.getAdapter().getItemCount());

        // the next page is appended and can be scrolled to
        List<String> notices = notices(list);
        refresh.autoLoadmore();
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(Collections.singletonList("inserted 20+5"), notices);
        list.scrollToPosition(24);
        waitFor(() -> texts(list).contains("今天看过1|"));

        // coming back from a detail reloads the first page instead of appending a page again
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(shown.add(texts(list.getChildAt(i))));
        }

        // after another page, picking a day shows that day's views only
        refresh.autoLoadmore();
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        activity.findViewById(R.id.foot_date).performClick();
        // getLatestDialog returns the picker opened by the foot_date click; setting the date and
        // pressing the positive button picks the earlier day.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH),
                earlier.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String picked = DAY.format(earlier.getTime());
        waitFor(() -> picked.equals(((TextView) activity.findViewById(R.id.foot_time)).getText().toString()));
        waitFor(() -> texts(list).contains("十天前看过|"));
        // Only the single view stored ten days back matches the picked day.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(texts(list).contains("今天看过"));
    }

    /** Picture rows: one sent without its pictures binds, and a row reused for a plain item keeps no gallery taps. */
    @Test
    public void reusedPictureRowsDropTheGalleryTapsOfTheirLastItem() {
        // Builds 20 rows with listLayout 5: rows 0 to 7 have newsType 2 and rows 8 to 19 newsType
        // 1. Row 0 has a null imgList, so a picture row sent without pictures must still bind.
        JsonArray rows = new JsonArray();
        for (int i = 0; i < 20; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("title", "组图" + i);
            row.addProperty("listLayout", 5);
            row.addProperty("newsType", i < 8 ? 2 : 1);
            row.add("imgList", i == 0 ? null : JsonParser.parseString("[{\"url\":\"a\"},{\"url\":\"b\"},{\"url\":\"c\"}]"));
            rows.add(row);
        }
        // backend.on answers USER_VIEW_LIST with these rows for any call, so the store and login
        // play no part here.
        backend.on(Urls.USER_VIEW_LIST, call -> rows);
        RecyclerView list = Robolectric.buildActivity(FootprintActivity.class).setup().get().findViewById(R.id.RecyclerView_footprit);
        waitFor(() -> texts(list).contains("组图0|"));
        // Forty half-screen scrolls carry the list to its end, which makes recycled row views move
        // from newsType 2 items onto newsType 1 items.
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, list.getHeight() / 2);
        }
        assertTrue(texts(list).contains("组图19|"));
        // The rows visible at the end hold newsType 1 items, so none of their more_img_one views
        // may be clickable or keep a listener.
        for (int i = 0; i < list.getChildCount(); i++) {
            View thumb = list.getChildAt(i).findViewById(R.id.more_img_one);
            assertFalse(thumb.isClickable() || thumb.hasOnClickListeners());
        }
    }
}
