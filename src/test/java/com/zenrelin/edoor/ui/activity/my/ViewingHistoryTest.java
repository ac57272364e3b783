package com.zenrelin.edoor.ui.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.NuiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** J36: the open-door records of the user, by year and month. */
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
    }
}
