package com.example.bjchaoyang.ui.activity.my;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FootprintActivityTest extends MyTestBase {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Test
    public void listsTheDaysViewsAndReloadsWithoutRepeats() {
        login("3001");
        String today = DAY.format(Calendar.getInstance().getTime());
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -10);
        for (int i = 1; i <= 25; i++) {
            news("f" + i, "今天看过" + i);
            add("views", "userId", "3001", "targetId", "f" + i, "viewTime", today + String.format(" 08:%02d:00", i));
        }
        news("old", "十天前看过");
        add("views", "userId", "3001", "targetId", "old", "viewTime", DAY.format(earlier.getTime()) + " 20:00:00");

        ActivityController<FootprintActivity> controller = Robolectric.buildActivity(FootprintActivity.class).setup();
        FootprintActivity a = controller.get();
        RecyclerView list = a.findViewById(R.id.RecyclerView_footprit);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        assertEquals(today, ((TextView) a.findViewById(R.id.foot_time)).getText().toString());
        waitFor(() -> texts(list).contains("今天看过25|"));
        assertEquals(20, list.getAdapter().getItemCount());

        // the next page is appended and can be scrolled to
        refresh.autoLoadmore();
        waitFor(() -> list.getAdapter().getItemCount() == 25);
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
        a.findViewById(R.id.foot_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH),
                earlier.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String picked = DAY.format(earlier.getTime());
        waitFor(() -> picked.equals(((TextView) a.findViewById(R.id.foot_time)).getText().toString()));
        waitFor(() -> texts(list).contains("十天前看过|"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(texts(list).contains("今天看过"));
    }
}
