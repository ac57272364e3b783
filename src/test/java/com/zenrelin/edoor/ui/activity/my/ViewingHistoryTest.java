package com.zenrelin.edoor.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.NuiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The open-door records of the user, by year and month, and a month's dates. */
@RunWith(RobolectricTestRunner.class)
public class ViewingHistoryTest {

    @Test
    public void theUsersOpeningsShowUnderTheirYearAndMonth() throws Exception {
        String tenant = NuiRun.neighbour("13966667777");
        NuiRun.login("13966667777", "654321").recordOpen(tenant, "1", "1"); // as the door reports it

        ViewingHistoryActivity screen = Robolectric.buildActivity(ViewingHistoryActivity.class).create().get();
        ListView months = screen.findViewById(R.id.openDorr_list);
        NuiRun.layout(months); // shown before the records arrive
        NuiRun.await(() -> !NuiRun.text(screen, R.id.year_tx).isEmpty());
        NuiRun.layout(months);

        LocalDate today = LocalDate.now();
        assertEquals(String.valueOf(today.getYear()), NuiRun.text(screen, R.id.year_tx));
        assertEquals(1, months.getChildCount());
        assertEquals(today.getMonthValue() + "月", ((TextView) months.getChildAt(0).findViewById(R.id.month)).getText().toString());

        // The month opens on its dates; the first shows once, on the left.
        months.getChildAt(0).findViewById(R.id.yuan).performClick();
        NuiRun.layout(months);
        View first = ((ViewGroup) months.getChildAt(0).findViewById(R.id.peijian)).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.date_tx_left).getVisibility());
        assertNotEquals(View.VISIBLE, first.findViewById(R.id.date_tx_right).getVisibility());
    }
}
