/*
 * Covers the users tab of the home screen against the stub server, using the MyUserStub rule's
 * helpers to wait, count rows, long-press and call the server directly. open signs in, builds
 * MainActivity and waits for the expected number of rows. Each test then acts on the screen and
 * checks both what the screen shows and what the server now holds, since some steps change server
 * data directly to set up a case. The last two tests cover a new staff member with no users and a
 * token the server has already logged out.
 */
package com.valredor.yundihealth.activity.myuser;

import static com.valredor.sdk.StubServer.signIn;
import static com.valredor.yundihealth.activity.myuser.MyUserStub.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.test.MainActivity;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.LoginActivity;
import com.valredor.yundihealth.activity.myuser.healthprofile.MyUserHealthProfileActivity;
import com.valredor.yundihealth.activity.service.MessageCenterAcvitity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The users tab of the home screen (MyUserFragment in MainActivity), signed in as s1. */
@RunWith(RobolectricTestRunner.class)
public class MyUserFragmentTest
{
  @Rule
  public MyUserStub stub = new MyUserStub();

  private MainActivity home;

  private PullToRefreshListView pull;

  private ListView list;

  /** Opens the home screen as mobile; s1 sees 12 served + 3 collected users. */
  private void open(String mobile, int rows) throws Exception
  {
    // Must run before the activity is built, because MainActivity loads the list for the signed-in
    // staff as it starts.
    signIn(mobile);
    home = Robolectric.buildActivity(MainActivity.class).setup().get();
    pull = home.findViewById(R.id.search_list_layout_pull_to_refresh_listview);
    list = pull.getRefreshableView();
    // rows is the expected count: 15 for 13800000000 and 0 for a newly registered staff member.
    assertTrue(waitFor(() -> rows(list) == rows));
  }

  private String members(int count)
  {
    // The count followed by the resource suffix, which is how the header shows the member count.
    return count + home.getString(R.string.myuser_members_number);
  }

  private String header()
  {
    return ((TextView) home.findViewById(R.id.textView_header)).getText().toString();
  }

  @Test
  public void listShowsRowsAndMemberCountAndPagesUp() throws Exception
  {
    open("13800000000", 15);
    assertTrue(waitFor(() -> header().equals(members(15)) && list.getChildCount() > 2));
    assertEquals("\u738b\u82b3", ((TextView) list.getChildAt(1)
        .findViewById(R.id.item_myuser_info_row_name_textview)).getText().toString());
    // Collecting u19 on the server makes 16 users, but the screen keeps page 1 as it was loaded.
    call("POST", "collect", "userId=u19&personId=s1");
    // pull up asks for page 2 (empty: all 16 fit in page 1) and appends it
    pull.setRefreshing(false);
    ((MyUserFragment) home.getFragmentManager().findFragmentByTag("myuser")).onPullUpToRefresh(pull);
    // The fragment turns refreshing off when the page-2 request finishes, so this wait marks the
    // end of the pull-up.
    assertTrue(waitFor(() -> !pull.isRefreshing()));
    // Still 15 rows: page 2 comes back empty and only that page is appended, so u19 is not shown.
    assertEquals(15, rows(list));
  }

  @Test
  public void longPressUnbindsAServedUserAndRemovesACollectedOne() throws Exception
  {
    open("13800000000", 15);
    // Row 1 is served user u1, so the menu has to offer the block actions.
    longPress(list, 1);
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(home.getResources().getStringArray(R.array.block_longclick_items)[0], shadowOf(menu).getItems()[0]);
    shadowOf(menu).clickOnItem(0);
    // Unbinding removes the row at once and lowers the header count, from 15 to 14.
    assertTrue(waitFor(() -> rows(list) == 14 && header().equals(members(14))));
    assertEquals(home.getString(R.string.my_user_block_success), ShadowToast.getTextOfLatestToast());
    // The server must no longer list u1 among s1's users.
    assertFalse(call("GET", "staff/s1/users?count=99", null).contains("\"u1\""));
    longPress(list, 12); // u13: served by s2, collected by s1
    menu = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(home.getResources().getStringArray(R.array.myuser_longclick_items)[0], shadowOf(menu).getItems()[0]);
    shadowOf(menu).clickOnItem(0);
    assertTrue(waitFor(() -> rows(list) == 13));
    assertEquals(home.getString(R.string.my_user_delete_success), ShadowToast.getTextOfLatestToast());
    // Removing a collected user only drops s1's collection; u13 stays on the server with
    // collection "1".
    assertTrue(call("GET", "users/u13", null).contains("\"collection\": \"1\""));
    call("DELETE", "collect?userId=u17&personId=s1", null); // gone before the tap: the server refuses
    // Resetting the toasts lets the wait below see only the refusal's toast.
    ShadowToast.reset();
    longPress(list, 12);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertTrue(waitFor(() -> home.getString(R.string.delete_failure).equals(ShadowToast.getTextOfLatestToast())));
  }

  @Test
  public void tapOpensTheHealthProfile() throws Exception
  {
    open("13800000000", 15);
    // Position 2 is user u2, whose record goes along in the intent.
    list.performItemClick(null, 2, 2);
    Intent[] next = {null};
    assertTrue(waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
    // The profile receives the user through the userinfo extra as a serialized SCUserModel.
    assertEquals("u2", ((SCUserModel) next[0].getSerializableExtra("userinfo")).getUserId());
    MyUserHealthProfileActivity profile = Robolectric.buildActivity(
        MyUserHealthProfileActivity.class, next[0]).setup().get();
    assertEquals("13900000002", ((TextView) profile.findViewById(
        R.id.activity_myuser_health_profile_phone_textview)).getText().toString());
  }

  @Test
  public void addedUserReturns1000AndTheListReloads() throws Exception
  {
    open("13800000000", 15);
    home.findViewById(R.id.fragment_myuser_add_btn_menu).performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    NewAddMyUserActivity add = Robolectric.buildActivity(NewAddMyUserActivity.class, intent)
        .setup().get();
    ((EditText) add.findViewById(R.id.activity_myuser_new_add_phone_edittext)).setText("13900000019");
    add.findViewById(R.id.activity_title_layout_btn_menu).performClick();
    // The add screen closes on its own once the server accepts the phone number.
    assertTrue(waitFor(add::isFinishing));
    assertEquals(1000, shadowOf(add).getResultCode());
    assertTrue(call("GET", "users/u19", null).contains("\"collection\": \"0\""));
    // Robolectric does not pass the result back to home by itself, so it is handed over by hand
    // with the same intent and code 1000, which makes the list reload.
    shadowOf(home).receiveResult(intent, 1000, null);
    assertTrue(waitFor(() -> rows(list) == 16 && header().equals(members(16))));
  }

  @Test
  public void messageBroadcastSwitchesTheIconAndTapOpensMessages() throws Exception
  {
    open("13800000000", 15);
    Button msg = home.findViewById(R.id.fragment_myuser_msg_btn_menu);
    // Ending on true leaves the red dot on, so the tap afterwards visibly turns it off.
    for (String on : new String[] {"true", "false", "true"}) // then a tap resets it
    {
      home.sendBroadcast(new Intent("MessageCenterReceiver").putExtra("message", on));
      // Index 2 is the button's right-hand drawable; it has to switch to the red-dot icon for true
      // and back for false.
      assertTrue(waitFor(() -> shadowOf(msg.getCompoundDrawables()[2]).getCreatedFromResId() == (on
          .equals("true") ? R.drawable.fragment_myuser_top_title_msg_red_point_icon
          : R.drawable.fragment_myuser_top_title_msg_icon)));
    }
    msg.performClick();
    // The tap resets the icon at once, before the messages screen starts.
    assertEquals(R.drawable.fragment_myuser_top_title_msg_icon, shadowOf(msg
        .getCompoundDrawables()[2]).getCreatedFromResId());
    assertEquals(MessageCenterAcvitity.class.getName(), shadowOf(home).getNextStartedActivity()
        .getComponent().getClassName());
  }

  @Test
  public void newStaffSeesTheNoPermissionView() throws Exception
  {
    // A freshly registered staff member has no users, so open waits for zero rows.
    call("POST", "staff/register", "account=13800009999&password=123456");
    open("13800009999", 0);
    assertTrue(waitFor(() -> home.findViewById(R.id.rl_no_authorize).isShown()));
  }

  @Test
  public void expiredTokenClosesAllAndOpensLogin() throws Exception
  {
    signIn("13800000000");
    // Logging out on the server makes the token the app holds invalid.
    call("POST", "staff/logout", "");
    home = Robolectric.buildActivity(MainActivity.class).setup().get();
    Intent[] next = {null};
    // Building home sends requests with the invalid token; the app answers by starting
    // LoginActivity and closing the home screen.
    assertTrue(waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
    assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    assertTrue(home.isFinishing());
  }
}
