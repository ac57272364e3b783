/*
 * Covers the notification centre and both system-message lists. The first test seeds a neighbour's
 * card like and chat message, then signs the owner in and walks from MessageNotificationActivity
 * to the likes list, the conversation list and MessageListActivity2. It also reopens that list to
 * check that saving the server's messages again does not duplicate rows. The other tests save a
 * notice locally to check its time formatting, and check that a tapped notice in
 * MessageListActivity passes itself to the detail screen.
 */
package com.zenrelin.edoor.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.easemob.chat.EMChatManager;
import com.zenrelin.edoor.R;
import com.zenrelin.edoor.bean.NoticeBean;
import com.zenrelin.edoor.bean.scoresshop.BaiDuPushMsgEntity;
import com.zenrelin.edoor.hxchat.messagehelper.MessageHelper;
import com.zenrelin.edoor.network.MsgHelper;
import com.zenrelin.edoor.ui.activity.MessageDetailActivity;
import com.zenrelin.edoor.ui.activity.NuiRun;
import com.zenrelin.edoor.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notification centre counts a neighbour's like of the owner's card and lists it, lists
 * the neighbour's chat with its unread message, and the system messages list opens a message and
 * lists each message once however often it is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void aLikeIsCountedAndListedAndANoticeOpens() throws Exception {
        // Registers the neighbour on the server and keeps its user id, which later appears as the
        // chat's name and userId.
        String neighbour = NuiRun.neighbour("13955556666");
        // Card 1 is the owner's seeded card, so the owner has at least one like before signing in.
        NuiRun.get("shop/app/business/cardLike?card_id=1&user_id=" + neighbour); // the owner's seeded card
        // The neighbour's phone writes to the owner (user 1) over the chat service.
        EMChatManager.getInstance().createAccountOnServer(neighbour, "YOUR_HX_PASSWORD");
        // The chat account is created and signed in as the neighbour, so the message below comes
        // from the neighbour's side.
        EMChatManager.getInstance().login(neighbour, "YOUR_HX_PASSWORD", null);
        MessageHelper.sendMessage("师傅明天有空吗", "1");
        // Only now is the owner signed in, after the like and the message already exist.
        NuiRun.login();
        // Exactly one unread message is expected, the one sent above.
        NuiRun.await(() -> EMChatManager.getInstance().getUnreadMsgsCount() == 1); // the app signed in to chat

        MessageNotificationActivity centre = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();
        assertEquals("1", NuiRun.text(centre, R.id.tvMessageNotificationChat));
        // The like count arrives later than the chat count, so it is awaited rather than read at
        // once.
        NuiRun.await(() -> !"0".equals(NuiRun.text(centre, R.id.tvMessageNotificationLike)));
        String likes = NuiRun.text(centre, R.id.tvMessageNotificationLike);
        NuiRun.click(centre, R.id.rlMessageNotificationLike);
        Intent toLikes = shadowOf(centre).getNextStartedActivity();
        // The centre passes its shown like count to ByLikeActivity as the "counts" string extra.
        assertEquals(likes, toLikes.getStringExtra("counts"));
        ByLikeActivity byLike = Robolectric.buildActivity(ByLikeActivity.class, toLikes).setup().get();
        ListView likers = byLike.findViewById(R.id.publicRefreshLV);
        NuiRun.await(() -> likers.getAdapter().getCount() > 1);
        NuiRun.layout(likers);
        assertEquals(likes, NuiRun.text(byLike, R.id.tvByPublicCount));
        // The liker's phone is shown masked: 13955556666 keeps its first three and last four
        // digits, giving "139****6666".
        assertEquals("139****6666赞了你的名片", NuiRun.text(byLike, R.id.tvBylikeTopPhotoName));

        // The centre is still alive, so each later tap on it starts the next list from the same
        // screen.
        NuiRun.click(centre, R.id.rlMessageNotificationChat);
        ConversationListActivity chats = Robolectric.buildActivity(ConversationListActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView talks = chats.findViewById(R.id.lvConversationList);
        NuiRun.layout(talks);
        // With no nick set, the conversation row shows the neighbour's user id as its name.
        assertEquals(neighbour, ((TextView) talks.getChildAt(0).findViewById(R.id.tvConversationName)).getText().toString());
        assertEquals("师傅明天有空吗", ((TextView) talks.getChildAt(0).findViewById(R.id.tvConversationMessage)).getText().toString());
        assertEquals("1", ((TextView) talks.getChildAt(0).findViewById(R.id.tvConversationUnread)).getText().toString());
        // The item click must start the chat with the neighbour's id under the "userId" extra.
        talks.performItemClick(talks.getChildAt(0), 0, 0);
        assertEquals(neighbour, shadowOf(chats).getNextStartedActivity().getStringExtra("userId"));

        NuiRun.click(centre, R.id.rlMessageNotificationSystem);
        Intent toNotices = shadowOf(centre).getNextStartedActivity();
        MessageListActivity2 notices = Robolectric.buildActivity(MessageListActivity2.class, toNotices).setup().get();
        ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Real rows only exist once the count exceeds the header count.
        NuiRun.await(() -> rows.getAdapter() != null && rows.getCount() > rows.getHeaderViewsCount());
        NuiRun.layout(rows);
        // The first real row sits right after the headers, so its position equals the header
        // count.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, rows.getItemIdAtPosition(first));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        // The first system message is the server's welcome notice, and its body must not be empty.
        assertEquals("欢迎加入", NuiRun.text(detail, R.id.tv_activity_name));
        assertNotEquals("", NuiRun.text(detail, R.id.tv_message_item_single_body));

        // Opened again, the list saves the server's messages again: still one row each.
        MessageListActivity2 again = Robolectric.buildActivity(MessageListActivity2.class, toNotices).create().get();
        ListView listed = ((PullToRefreshListView) again.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ListAdapter fromDatabase = listed.getAdapter();
        // A different adapter means the server's answer has been saved and shown again.
        NuiRun.await(() -> listed.getAdapter() != fromDatabase); // the server's answer is saved and shown
        int welcomes = 0;
        for (int i = 0; i < listed.getCount(); i++) {
            Object row = listed.getItemAtPosition(i);
            welcomes += row instanceof BaiDuPushMsgEntity && "欢迎加入".equals(((BaiDuPushMsgEntity) row).getTitle()) ? 1 : 0;
        }
        // The welcome notice must appear exactly once even though the server's messages were saved
        // a second time.
        assertEquals(1, welcomes);
    }

    @Test
    public void aMessageTimedWithoutAFractionIsListed() throws Exception {
        NuiRun.login();
        // ctime has no fractional seconds, which is the format this test lists.
        MsgHelper.getNoticeDao().save(JsonUtil.JSONStrToObject(new JSONObject("{id:'9001',title:'物业费通知',"
                + "content:'请于月底前缴纳物业费',ctime:'2024-05-01 10:20:30',mode:'1',status:2}"), BaiDuPushMsgEntity.class));
        MessageListActivity2 notices = Robolectric.buildActivity(MessageListActivity2.class,
                new Intent().putExtra("judge_date", "小区公告")).setup().get();
        ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        int at = 0;
        // Scans past headers and other rows to the position of the notice with id 9001.
        while (!(rows.getItemAtPosition(at) instanceof BaiDuPushMsgEntity)
                || !"9001".equals(((BaiDuPushMsgEntity) rows.getItemAtPosition(at)).getId())) {
            at++;
        }
        // Scrolls the row into view; the child index is then its position minus the first visible
        // position.
        rows.setSelection(at);
        NuiRun.layout(rows);
        View row = rows.getChildAt(at - rows.getFirstVisiblePosition());
        assertEquals("物业费通知", ((TextView) row.findViewById(R.id.tv_item_message_title)).getText().toString());
        // The date shows only the month and day of ctime, and the time below only its hours and
        // minutes.
        assertEquals("05-01", ((TextView) row.findViewById(R.id.tv_item_message_date)).getText().toString());
        assertEquals("10:20", ((TextView) row.findViewById(R.id.tvTimeT)).getText().toString());
    }

    @Test
    public void aTappedNoticeOpensItself() throws Exception {
        NuiRun.login();
        MessageListActivity notices = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // the community's and the system's notice, each in its own answer
        NuiRun.await(() -> rows.getCount() == rows.getHeaderViewsCount() + 2);
        NuiRun.layout(rows);
        int first = rows.getHeaderViewsCount();
        String shown = ((TextView) rows.getChildAt(first).findViewById(R.id.tv_item_message_title)).getText().toString();
        rows.performItemClick(rows.getChildAt(first), first, rows.getItemIdAtPosition(first));
        Intent toDetail = shadowOf(notices).getNextStartedActivity();
        // The detail intent carries the tapped row's NoticeBean under "notice", with the title
        // shown in the list.
        assertEquals(shown, ((NoticeBean) toDetail.getSerializableExtra("notice")).getTitle());
    }
}
