/*
 * Tests the message-center list: loading the first page, deleting through the long-press menu,
 * loading the next page, a delete that fails, and the empty view. The tests rely on the MyUserStub
 * rule for the server and on its helpers. Every test signs in before building the screen, since
 * the screen loads its list for the signed-in user as soon as it is set up.
 */
package com.valredor.yundihealth.activity.service;

import static com.valredor.sdk.StubServer.signIn;
import static com.valredor.yundihealth.activity.myuser.MyUserStub.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.myuser.MyUserStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterAcvitityTest
{
  @Rule
  public MyUserStub stub = new MyUserStub();

  @Test
  public void listDeleteByContextMenuAndNextPage() throws Exception
  {
    signIn("13800000000");
    MessageCenterAcvitity a = Robolectric.buildActivity(MessageCenterAcvitity.class).setup().get();
    PullToRefreshListView pull = a.findViewById(R.id.activity_messagecenter_listview);
    ListView list = pull.getRefreshableView();
    // The first page shows 10 of the user's 14 messages.
    assertTrue(waitFor(() -> rows(list) == 10));
    // Position 1 is the first data row after the top loading row, which the assertions below show
    // to be m14.
    longPress(list, 1);
    // Menu item 0 is the one that deletes.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertTrue(waitFor(() -> rows(list) == 9));
    assertEquals(a.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    // count=99 asks for every remaining message, so anything missing from the answer is gone from
    // the server.
    String left = call("GET", "messageCenter?userid=s1&count=99", null);
    assertFalse(left.contains("\"m14\""));
    assertTrue(left.contains("\"m13\""));
    // pull up: page 2 of the 13 left holds 3
    pull.setRefreshing(false);
    a.onPullUpToRefresh(pull);
    assertTrue(waitFor(() -> !pull.isRefreshing()));
    // 9 rows plus the 3 from page 2 gives 12.
    assertEquals(12, rows(list));
  }

  @Test
  public void deletingAMessageGoneFromTheServerToastsAndKeepsTheRow() throws Exception
  {
    signIn("13800000000");
    MessageCenterAcvitity a = Robolectric.buildActivity(MessageCenterAcvitity.class).setup().get();
    ListView list = ((PullToRefreshListView) a.findViewById(R.id.activity_messagecenter_listview))
        .getRefreshableView();
    assertTrue(waitFor(() -> rows(list) == 10));
    // Removing m14 on the server first makes the screen's own delete fail, so the row count stays
    // at 10.
    call("DELETE", "messageCenter/m14", null);
    longPress(list, 1);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertTrue(waitFor(() -> a.getString(R.string.delete_failure).equals(ShadowToast.getTextOfLatestToast())));
    assertEquals(10, rows(list));
  }

  @Test
  public void noMessagesShowsTheEmptyView() throws Exception
  {
    // This user has no messages.
    signIn("13800000100");
    MessageCenterAcvitity a = Robolectric.buildActivity(MessageCenterAcvitity.class).setup().get();
    View empty = a.findViewById(R.id.activity_messagecenter_nomessage_view);
    assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));
    // While the empty view shows, the list itself is hidden.
    assertEquals(View.GONE, a.findViewById(R.id.activity_messagecenter_listview).getVisibility());
  }
}
