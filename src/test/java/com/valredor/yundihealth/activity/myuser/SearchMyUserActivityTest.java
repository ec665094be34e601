/*
 * Drives the search screen against the stub server and waits on what appears. search signs in,
 * opens the screen and submits a keyword through the keyboard's search action. It sets the shared
 * search, pull and list fields, so every test calls it first. Tests then wait on row counts, page
 * with pull-up, tap rows, and flip a row's collect toggle. Row counts come from MyUserStub.rows,
 * which leaves out the two loading rows.
 */
package com.valredor.yundihealth.activity.myuser;

import static com.valredor.sdk.StubServer.signIn;
import static com.valredor.yundihealth.activity.myuser.MyUserStub.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundihealth.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchMyUserActivityTest
{
  @Rule
  public MyUserStub stub = new MyUserStub();

  private SearchMyUserActivity search;

  private PullToRefreshListView pull;

  private ListView list;

  /** Signs in as s1, opens the search screen and searches for key with the keyboard's search key. */
  private void search(String key) throws Exception
  {
    signIn("13800000000");
    search = Robolectric.buildActivity(SearchMyUserActivity.class).setup().get();
    pull = search.findViewById(R.id.search_list_layout_pull_to_refresh_listview);
    list = pull.getRefreshableView();
    EditText box = search.findViewById(R.id.search_list_layout_search_edittext);
    box.setText(key);
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  /** The collect toggle of the only row shows the drawable res once the row is drawn again. */
  private View toggle(int res) throws Exception
  {
    // Waits for exactly one data row and for more than two children, so that child 1 (the first
    // data row after the top loading row) exists. Its image background must also have been made
    // from res, so the toggle has already been redrawn.
    assertTrue(waitFor(() -> rows(list) == 1 && list.getChildCount() > 2 && shadowOf(list.getChildAt(1)
        .findViewById(R.id.myuser_add_imageview).getBackground()).getCreatedFromResId() == res));
    // Returns the clickable layout around the image, not the image itself.
    return list.getChildAt(1).findViewById(R.id.myuser_add_collection_relayout);
  }

  @Test
  public void searchByKeywordAndPageUp() throws Exception
  {
    search("1390000");
    // The first page holds 10 rows. The child count check makes sure row 1 is drawn before its
    // phone text is read.
    assertTrue(waitFor(() -> rows(list) == 10 && list.getChildCount() > 2));
    assertEquals("13900000001", ((TextView) list.getChildAt(1)
        .findViewById(R.id.search_myuser_info_tv_phone)).getText().toString());
    for (int rows : new int[] {20, 25}) // pages 2 and 3 of the 25 users
    {
      // Puts the view into its refreshing state (false only skips the scroll), so the wait below
      // ends once the answer completes the refresh.
      pull.setRefreshing(false);
      search.onPullUpToRefresh(pull);
      assertTrue(waitFor(() -> !pull.isRefreshing()));
      // Pages hold 10 users, so the count goes from 10 to 20, then 25 when the last 5 arrive.
      assertEquals(rows, rows(list));
    }
  }

  @Test
  public void aNewSearchEmptiesTheShownRowsAtOnce() throws Exception
  {
    search("1390000");
    assertTrue(waitFor(() -> rows(list) == 10 && list.getChildCount() > 2));
    EditText box = search.findViewById(R.id.search_list_layout_search_edittext);
    box.setText("\u9ad8\u7fd4");
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    list.layout(0, 0, list.getWidth(), list.getHeight() + 1); // laid out before the answer
    // The second keyword matches a single user.
    assertTrue(waitFor(() -> rows(list) == 1));
  }

  @Test
  public void eachTappedRowOpensItsOwnProfile() throws Exception
  {
    search("1390000");
    assertTrue(waitFor(() -> rows(list) == 10));
    for (int row : new int[] {1, 3})
    {
      // Position 1 is the first data row because of the top loading row. The test expects the user
      // id to equal the position, so u1 and then u3.
      list.performItemClick(null, row, row);
      // A one-element array lets the lambda keep the intent it polled.
      Intent[] next = {null};
      assertTrue(waitFor(() -> (next[0] = shadowOf(search).getNextStartedActivity()) != null));
      assertEquals("u" + row, ((SCUserModel) next[0].getSerializableExtra("userinfo")).getUserId());
    }
  }

  @Test
  public void aRecycledRowOfTheStaffsOwnUserHasNoToggle() throws Exception
  {
    search("1390000001"); // u10 to u19: u10 is s1's own, u13 one s1 collected
    assertTrue(waitFor(() -> rows(list) == 10));
    // Unwrapping the header adapter makes the indexes data indexes: 3 is u13 and 0 is u10.
    Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    // A null convertView builds a fresh row. u13 gets a click listener on its toggle.
    View row = rows.getView(3, null, list);
    assertTrue(row.findViewById(R.id.myuser_add_collection_relayout).hasOnClickListeners());
    // Reusing that row for u10 must take the listener away, not just leave it unset.
    rows.getView(0, row, list);
    assertFalse(row.findViewById(R.id.myuser_add_collection_relayout).hasOnClickListeners());
  }

  @Test
  public void collectAndUncollectAUser() throws Exception
  {
    search("\u9ad8\u7fd4");
    // The user starts uncollected. Each click is followed by a wait for the other drawable, which
    // shows the answer has arrived.
    toggle(R.drawable.myuser_add_collection_false_bg).performClick();
    toggle(R.drawable.myuser_add_collection_true_bg);
    assertEquals("\u6536\u85cf\u6210\u529f", ShadowToast.getTextOfLatestToast());
    // After collecting, the server record reads collection "0". After uncollecting below, it reads
    // "1".
    assertTrue(call("GET", "users/u19", null).contains("\"collection\": \"0\""));
    toggle(R.drawable.myuser_add_collection_true_bg).performClick();
    toggle(R.drawable.myuser_add_collection_false_bg);
    assertEquals("\u53d6\u6d88\u6536\u85cf", ShadowToast.getTextOfLatestToast());
    assertTrue(call("GET", "users/u19", null).contains("\"collection\": \"1\""));
  }

  @Test
  public void searchWithNoResultToasts() throws Exception
  {
    search("zzz");
    // Both the no-result toast and an empty list are required.
    assertTrue(waitFor(() -> search.getString(R.string.myuser_search_no).equals(ShadowToast.getTextOfLatestToast())));
    assertEquals(0, rows(list));
  }
}
