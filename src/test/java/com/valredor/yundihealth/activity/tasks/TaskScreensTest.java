/*
 * Tests for the task detail, processing and assignment screens against a StubServer that is
 * started and signed in before each test and stopped after it, so every test starts from the
 * stub's initial tasks and staff. task reads a task's current server state, which lets tests check
 * what a screen saved. open builds a screen with the task under taskmodel and an optional type.
 * process fills in the memo and radio buttons, submits, and waits for a toast. staff, rows and
 * search drive the assign screen's paged staff list. Server work is asynchronous, so every check
 * that depends on it goes through StubServer.waitFor.
 */
package com.valredor.yundihealth.activity.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.StubServer;
import com.valredor.sdk.api.SCNetHttpAPI;
import com.valredor.sdk.model.SCStaffInfoModel;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.adapter.StaffInfoListViewAdapter;
import com.valredor.yundihealth.activity.myuser.healthprofile.MyUserHealthProfileActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest
{
  @Before
  public void signIn() throws Exception
  {
    StubServer.start();
    StubServer.signIn("13800000000");
  }

  @After
  public void stop() throws Exception
  {
    StubServer.stop();
  }

  /** The stub's task as it stands (an empty PUT changes nothing and answers the task). */
  private static SCTaskModel task(String id) throws Exception
  {
    // The base URL is read from the sc.server.url system property rather than taken from start's
    // return value.
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sc.server.url")
        + SCNetHttpAPI.PATH + "taskInfo/" + id).openConnection();
    c.setRequestMethod("PUT");
    c.setDoOutput(true);
    // The request carries the token of the session that signIn created through the SDK.
    c.setRequestProperty("token", SCNetHttpAPI.getInstance().getHeader().getToken());
    c.getOutputStream().write("{}".getBytes());
    // The reply wraps the task in the syb_data array, and element 0 is parsed as the task.
    return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"))
        .getJSONArray("syb_data").getObject(0, SCTaskModel.class);
  }

  private static <A extends Activity> A open(Class<A> cls, SCTaskModel task, String type)
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("taskmodel", task);
    // type is added only when given; the detail tests pass 1 for the read-only case.
    return Robolectric.buildActivity(cls, type == null ? intent : intent.putExtra("type", type))
        .setup().get();
  }

  private static String text(Activity a, int id)
  {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static TaskProcessActivity process(SCTaskModel task, String memo, int... radios)
      throws Exception
  {
    TaskProcessActivity a = open(TaskProcessActivity.class, task, null);
    ((EditText) a.findViewById(R.id.et_comment)).setText(memo);
    for (int radio : radios)
    {
      a.findViewById(radio).performClick();
    }
    a.findViewById(R.id.activity_title_layout_btn_menu).performClick();
    // The toast count is taken after the click, so completion is seen as any later toast, success
    // or failure; a toast shown at once by the click would already be counted, and waitFor would
    // time out.
    int toasts = ShadowToast.shownToastCount();
    assertTrue(StubServer.waitFor(() -> ShadowToast.shownToastCount() > toasts));
    return a;
  }

  private static StaffInfoListViewAdapter staff(TaskAssignDetailActivity a)
  {
    ListView list = ((PullToRefreshListView) a.findViewById(R.id.task_assign_ce))
        .getRefreshableView();
    return (StaffInfoListViewAdapter) ((HeaderViewListAdapter) list.getAdapter())
        .getWrappedAdapter();
  }

  /** The staff rows shown, once count rows are shown. */
  private static List<SCStaffInfoModel> rows(TaskAssignDetailActivity a, int count)
      throws Exception
  {
    // Waits for exactly count rows and then copies them, so callers can compare whole pages.
    assertTrue(StubServer.waitFor(() -> staff(a).getCount() == count));
    List<SCStaffInfoModel> rows = new ArrayList<>();
    for (int i = 0; i < count; i++)
    {
      rows.add((SCStaffInfoModel) staff(a).getItem(i));
    }
    return rows;
  }

  private static void search(TaskAssignDetailActivity a, String value)
  {
    EditText edit = a.findViewById(R.id.task_staff_search_edittext);
    edit.setText(value);
    // The search runs on the keyboard's search action, not on a button.
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  @Test
  public void detailShowsTaskOpensProcessAndProfileAndIsReadOnlyForType1() throws Exception
  {
    SCTaskModel task = task("t1");
    task.setOperatorMemo("call on monday");
    TaskProcessDetailActivity a = open(TaskProcessDetailActivity.class, task, null);
    // The memo shown is the one set on the local model, not a server value, which shows the screen
    // reads the passed task.
    assertEquals(List.of(task.getUserName(), "13900000001", task.getTaskDescription(),
        "\u672a\u5b8c\u6210", "call on monday"), List.of(text(a, R.id.task_process_username),
        text(a, R.id.task_process_contact), text(a, R.id.task_process_description),
        text(a, R.id.task_process_complete_status), text(a, R.id.task_process_comment)));
    a.findViewById(R.id.activity_title_layout_btn_menu).performClick();
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(TaskProcessActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("t1", ((SCTaskModel) next.getSerializableExtra("taskmodel")).getTaskId());
    // Returning RESULT_OK from processing finishes the detail screen and sends the updatetask
    // broadcast.
    shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
    assertTrue(a.isFinishing());
    assertEquals("com.valredor.broadcast.updatetask", shadowOf(RuntimeEnvironment.getApplication())
        .getBroadcastIntents().get(0).getAction());

    // Type 1 hides the menu button, so the task cannot be processed from this screen.
    TaskProcessDetailActivity readOnly = open(TaskProcessDetailActivity.class, task, "1");
    assertEquals(View.INVISIBLE,
        readOnly.findViewById(R.id.activity_title_layout_btn_menu).getVisibility());
    readOnly.findViewById(R.id.task_relayout_username_item).performClick();
    // Tapping the user name loads the profile before the next screen starts, so the test peeks,
    // which leaves the intent for getNextStartedActivity.
    assertTrue(StubServer.waitFor(() -> shadowOf(readOnly).peekNextStartedActivity() != null));
    Intent profile = shadowOf(readOnly).getNextStartedActivity();
    assertEquals(MyUserHealthProfileActivity.class.getName(), profile.getComponent().getClassName());
    SCUserModel user = (SCUserModel) profile.getSerializableExtra("userinfo");
    assertEquals(List.of("u1", task.getUserName()), List.of(user.getUserId(), user.getName()));
  }

  @Test
  public void processSavesFollowUpOrFinishedWithMemo() throws Exception
  {
    TaskProcessActivity a = process(task("t1"), "visit again",
        R.id.task_process_follow_radio_radiobtn);
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    assertEquals(a.getString(R.string.task_process_success), ShadowToast.getTextOfLatestToast());
    // Follow-up saves isFinish 3. In the t2 case below, follow-up and then complete are clicked,
    // and the saved 2 shows that the last radio clicked wins.
    assertEquals(3, task("t1").getIsFinish());
    assertEquals("visit again", task("t1").getOperatorMemo());

    assertTrue(process(task("t2"), "done", R.id.task_process_follow_radio_radiobtn,
        R.id.task_process_complete_radio_radiobtn).isFinishing());
    assertEquals(2, task("t2").getIsFinish());
    assertEquals("done", task("t2").getOperatorMemo());
  }

  @Test
  public void processDefaultsToFinishedSendsEmptyMemoAndReportsFailure() throws Exception
  {
    process(task("t1"), "old memo", R.id.task_process_follow_radio_radiobtn);
    // With no radio clicked the task is saved as finished (2), and the empty memo replaces the old
    // one.
    assertTrue(process(task("t1"), "").isFinishing());
    assertEquals(2, task("t1").getIsFinish());
    assertEquals("", task("t1").getOperatorMemo());

    SCTaskModel gone = task("t1");
    // No task t404 exists on the stub, so the save fails: failure toast, and the screen stays
    // open.
    gone.setTaskId("t404");
    TaskProcessActivity a = process(gone, "x");
    assertEquals(a.getString(R.string.task_process_failed), ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
  }

  @Test
  public void staffSearchByPhoneOrNameKeepsFilterWhenPaging() throws Exception
  {
    TaskAssignDetailActivity a = open(TaskAssignDetailActivity.class, task("t1"), null);
    rows(a, 10);
    search(a, "138000001");
    assertTrue(StubServer.waitFor(() -> ((SCStaffInfoModel) staff(a).getItem(0)).getMobile().startsWith("138000001")));
    // Called directly with a null view. The next page keeps the phone filter, which brings the
    // matching rows to 11.
    a.onPullUpToRefresh(null);
    for (SCStaffInfoModel s : rows(a, 11))
    {
      assertTrue(s.getMobile(), s.getMobile().startsWith("138000001"));
    }
    search(a, "\u533b\u751f");
    List<SCStaffInfoModel> doctors = rows(a, 5);
    // The name filter has only 5 matches, so pulling up finds nothing more, shows the no-results
    // toast and leaves the rows unchanged.
    a.onPullUpToRefresh(null);
    assertTrue(StubServer.waitFor(() -> a.getString(R.string.myuser_search_no).equals(ShadowToast.getTextOfLatestToast())));
    assertEquals(doctors, rows(a, 5));
    for (SCStaffInfoModel s : doctors)
    {
      assertTrue(s.getPersonName(), s.getPersonName().endsWith("\u533b\u751f"));
    }
  }

  @Test
  public void assignSavesCheckedStaffKeptAcrossPagesAndRefusesNone() throws Exception
  {
    TaskAssignDetailActivity a = open(TaskAssignDetailActivity.class, task("t2"), null);
    String chosen = rows(a, 10).get(3).getPersonId();
    View submit = a.findViewById(R.id.task_submit_btn);
    submit.performClick();
    // Submitting with no staff checked is refused before any request.
    assertEquals(a.getString(R.string.modify_task_null), ShadowToast.getTextOfLatestToast());
    // Clicking the row checks that staff member; loading the next page, up to 13 rows, must keep
    // the check.
    staff(a).getView(3, null, null).performClick();
    a.onPullUpToRefresh(null);
    rows(a, 13);
    ((EditText) a.findViewById(R.id.task_remarks_content_editText)).setText(" call first ");
    submit.performClick();
    assertTrue(StubServer.waitFor(a::isFinishing));
    assertEquals(a.getString(R.string.task_process_success), ShadowToast.getTextOfLatestToast());
    SCTaskModel saved = task("t2");
    assertEquals(List.of(chosen, "call first"), List.of(saved.getOperatorId(), saved.getOperatorMemo()));
  }

  @Test
  public void assignRefusesRemarkOver100Characters() throws Exception
  {
    TaskAssignDetailActivity a = open(TaskAssignDetailActivity.class, task("t3"), null);
    rows(a, 10);
    staff(a).getView(0, null, null).performClick();
    ((EditText) a.findViewById(R.id.task_remarks_content_editText)).setText("x".repeat(101));
    a.findViewById(R.id.task_submit_btn).performClick();
    assertEquals(a.getString(R.string.error_maxlength_basicsymptoms), ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
    // A remark of 101 characters is over the 100 limit, so the task keeps its original operator
    // s1.
    assertEquals("s1", task("t3").getOperatorId());
  }
}
