/*
 * Registers and signs in a new user, then walks the wallet grid into its coupon list and its
 * address list. Each sub-screen is built from the Intent the previous screen recorded as started,
 * because Robolectric records started activities without launching them. One address is added,
 * edited and deleted. After each change the test queries the server's address list endpoint, and
 * NuiRun.await runs the main looper while network answers arrive.
 */
package com.zenrelin.edoor.ui.activity.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.ui.activity.NuiRun;
import com.zenrelin.edoor.ui.activity.my.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the wallet, the first coupon opens from its row, and a new receive address is saved,
 * listed, its zip code edited, and deleted again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveAddressTest {

    @Test
    public void aNewAddressIsListedAndCanBeDeleted() throws Exception {
        // neighbour only registers the user; the sign-in on the next line is what makes AppContext
        // hold this user's id, which the listAll queries below use.
        NuiRun.neighbour("13977778888"); // a new user: a welcome coupon
        NuiRun.login("13977778888", "654321");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        GridView parts = wallet.findViewById(R.id.gv_mywallet);

        // The rows start below the list's loading header. The coupon has no page to open.
        parts.performItemClick(null, 1, 1);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ListView tickets = ((PullToRefreshListView) coupons.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // getCount includes header views, so this waits for at least one real row: with one
        // header, a count of two or more.
        NuiRun.await(() -> tickets.getCount() > tickets.getHeaderViewsCount());
        // The position equal to the header count is the first data row, e.g. position 1 when there
        // is one header.
        tickets.performItemClick(null, tickets.getHeaderViewsCount(), 0);

        // The Intent this grid position starts is kept and reused below to reopen the address list
        // twice.
        parts.performItemClick(null, 3, 3);
        Intent toAddresses = shadowOf(wallet).getNextStartedActivity();
        ReceiveAddressActivity addresses = Robolectric.buildActivity(ReceiveAddressActivity.class, toAddresses).setup().get();

        ((TextView) addresses.findViewById(R.id.tv_add_receive_address)).performClick();
        Intent toNew = shadowOf(addresses).getNextStartedActivity();
        NewReceiveAddressActivity form = Robolectric.buildActivity(NewReceiveAddressActivity.class, toNew).setup().get();
        ((EditText) form.findViewById(R.id.etNewReceiveAddressName)).setText("李四");
        ((EditText) form.findViewById(R.id.etNewReceiveAddressPhone)).setText("13922223333");
        ((EditText) form.findViewById(R.id.etNewReceiveAddressZipCode)).setText("518000");
        ((EditText) form.findViewById(R.id.etNewReceiveAddressAddr)).setText("幸福路8号");
        NuiRun.click(form, R.id.btNewReceiveAddressSave);
        NuiRun.await(form::isFinishing);

        // A new instance built from the same Intent fetches the list afresh, so the saved address
        // is included.
        ReceiveAddressActivity shown = Robolectric.buildActivity(ReceiveAddressActivity.class, toAddresses).setup().get();
        ListView rows = ((PullToRefreshListView) shown.findViewById(R.id.lvReceiveAddress)).getRefreshableView();
        NuiRun.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // The newest address comes first.
        NuiRun.layout(rows);
        // Above the rows: the list's loading header and the add line.
        View newest = rows.getChildAt(rows.getHeaderViewsCount());
        // getChildAt only sees laid-out children, so this read depends on the layout call above.
        assertEquals("李四", ((TextView) newest.findViewById(R.id.tvReceiveAddressName)).getText().toString());
        String listed = NuiRun.get("app/index.php?c=irecaddr&m=listAll&uid=" + AppContext.getUserId_2());
        assertTrue(listed.contains("幸福路8号"));
        // The zip code is matched in the raw JSON text. The whole answer is the failure message,
        // so a wrong value shows up in the test output.
        assertTrue(listed, listed.contains("\"zipcode\":\"518000\""));

        // Its zip code is edited.
        newest.findViewById(R.id.ivItemReceiveAddress).performClick();
        // Built from the Intent the list recorded when the row's edit icon was clicked.
        ModifyReceiveAddressActivity edit = Robolectric.buildActivity(ModifyReceiveAddressActivity.class,
                shadowOf(shown).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.etModifyReceiveAddressZipCode)).setText("518100");
        NuiRun.click(edit, R.id.btn_right_button);
        NuiRun.await(edit::isFinishing);
        String edited = NuiRun.get("app/index.php?c=irecaddr&m=listAll&uid=" + AppContext.getUserId_2());
        assertTrue(edited, edited.contains("\"zipcode\":\"518100\""));

        // The count is taken before deleting. The wait expects exactly one row fewer, so a delete
        // that leaves the list unchanged fails with the ten-second timeout in NuiRun.await.
        int before = rows.getAdapter().getCount();
        newest.findViewById(R.id.rlReceiveAddressItemDelete).performClick();
        NuiRun.await(() -> rows.getAdapter().getCount() == before - 1);
        // The server's list is checked as well, so a row removed only from the adapter does not
        // pass.
        assertFalse(NuiRun.get("app/index.php?c=irecaddr&m=listAll&uid=" + AppContext.getUserId_2()).contains("幸福路8号"));

        // Opened again, the list stays empty: the deleted address does not come back.
        ReceiveAddressActivity again = Robolectric.buildActivity(ReceiveAddressActivity.class, toAddresses).setup().get();
        ListView rowsAgain = ((PullToRefreshListView) again.findViewById(R.id.lvReceiveAddress)).getRefreshableView();
        // Passes only once the adapter holds nothing but header views, meaning no address rows
        // come back for this user.
        NuiRun.await(() -> rowsAgain.getAdapter().getCount() == rowsAgain.getHeaderViewsCount());
    }
}
