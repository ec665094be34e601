/*
 * Shows the signed-in staff member's list of served users in a pull-to-refresh list, loads it from
 * the server 100 entries a page, and updates a member count header and a message-center icon.
 * Loads start from onResume, pull gestures, the add-user result, a modify-user broadcast and
 * successful delete or unbind calls. The SDK callbacks append each page to a shared list that the
 * adapter displays. The isAddUser and mPage fields decide whether a load replaces or extends that
 * list. Tapping an item fetches its details and opens the health profile; long-pressing offers
 * delete or unbind. Broadcast receivers registered in startInvoke are unregistered in onDestroy.
 */
package com.valredor.yundihealth.activity.myuser;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCollectUserModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserInfoListModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.BaseFragment;
import com.valredor.yundihealth.activity.BaseFragmentActivity;
import com.valredor.yundihealth.activity.LoginActivity;
import com.valredor.yundihealth.activity.adapter.MyUserInfoListViewAdapter;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.common.ErrorOperation;
import com.valredor.yundihealth.activity.myuser.healthprofile.MyUserHealthProfileActivity;
import com.valredor.yundihealth.activity.service.MessageCenterAcvitity;
import com.valredor.yundihealth.activity.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyUserFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private final static String TAG = MyUserFragment.class.getSimpleName();

    private TextView mNumberTextView;
    private View mNoAuthorizeView;
    private EditText mMyUserSearchEditText;
    private PullToRefreshListView mMyUserListView;
    private MyUserInfoListViewAdapter adapter;
    /**
     * Every page loaded since the last reset, in arrival order; the list tapped, long-pressed and
     * displayed refers to this same object after any successful load.
     */
    private List<SCUserInfoListModel> mScUserModelsList = new ArrayList<SCUserInfoListModel>();
    /**
     * List the adapter shows and that item positions index into; getUserInfoList points it at
     * mScUserModelsList, so the two share one list after any load.
     */
    private List<SCUserInfoListModel> mSearchList = new ArrayList<SCUserInfoListModel>();
    private List<SCUserModel> mScUserModel = new ArrayList<SCUserModel>();
    private Intent mIntent;
    /**
     * Raw list position from the last long press, one above the mSearchList index; delete and
     * unbind subtract one before reading.
     */
    private int mLongClickItemNumber;
    private SCUserInfoListModel scUserInfoListModel;
    /**
     * Reused for every item tap; the "userinfo" entry is overwritten each time before the profile
     * screen opens.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Next page to request; reset to 1 before a full reload and increased by one after each
     * successful page.
     */
    private int mPage = 1;
    /**
     * Page size sent with every list request.
     */
    private int mCount = 100;
    /**
     * When true, the next successful page clears the accumulated list before appending, so a
     * reload replaces rather than extends the data.
     */
    private boolean isAddUser = false;
    private BaseFragmentActivity mActivity;
    /**
     * Refreshed from Utils.getStaffInfo at the start of each list load; its person ID is read by
     * long-press and delete.
     */
    private SCStaffModel scStaffModel = Utils.getStaffInfo(getActivity());
    private Button mTopAddMenuBtn,mTopMsgMenuBtn;
    private Drawable mDrawable;
    private IntentFilter mFilter;

    MessageCenterReceiver mMessageCenterReceiver=new MessageCenterReceiver();
    /**
     * Receives the "MessageCenterReceiver" action registered in startInvoke and passes the intent
     * on to switch the message button icon.
     */
    public class MessageCenterReceiver extends BroadcastReceiver{
        private static final String TAG = "MessageCenterReceiver";
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("MessageCenterReceiver")){
                updateMessageIcon(intent);
            }
        }
    }
    /**
     * Reads the "message" extra, trimmed and case-insensitive: "true" shows the red-point icon,
     * "false" the plain icon, and any other value or a missing extra leaves the button unchanged.
     * setBounds is needed because setCompoundDrawables draws at the drawable's own bounds rather
     * than measuring it.
     */
    private void updateMessageIcon(Intent intent) {
        if(intent.getStringExtra("message")!= null){
            if(intent.getStringExtra("message").trim().equalsIgnoreCase("true")){
                mDrawable=getResources().getDrawable(R.drawable.fragment_myuser_top_title_msg_red_point_icon);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                mTopMsgMenuBtn.setCompoundDrawables(null, null, mDrawable, null);
            }
            if(intent.getStringExtra("message").trim().equalsIgnoreCase("false")){
                mDrawable=getResources().getDrawable(R.drawable.fragment_myuser_top_title_msg_icon);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                mTopMsgMenuBtn.setCompoundDrawables(null, null, mDrawable, null);
            }
        }
    }

    public static MyUserFragment newInstance(String content, int position) {
        MyUserFragment fragment = new MyUserFragment();
        return fragment;
    }

    /**
     * Merges one server page into mScUserModelsList: if isAddUser is set it first empties the list
     * and clears the flag, so only the first page after a reset replaces data. A null page skips
     * the merge but still re-points mSearchList. Example: after a reset a 100-item page leaves 100
     * entries; the next page of 30 makes 130.
     */
    private void getUserInfoList(List<SCUserInfoListModel> userModelList) {
        if (null != userModelList) {
            if (isAddUser) {
                mScUserModelsList.clear();
                isAddUser = false;
            }
            for (SCUserInfoListModel scUserInfoListModel : userModelList) {
                mScUserModelsList.add(scUserInfoListModel);
            }
        }
        mSearchList = mScUserModelsList;
    }

    /**
     * Reads the stored staff model; with none, nothing happens. A staff member whose role name
     * matches the literal shown only sees the no-authorize view and no request is made. Otherwise
     * it requests one page from the server and, in parallel, refreshes the member count. Whether
     * the result replaces the list is governed by the isAddUser field.
     */
    private void getUserInfoListData(int page, int count, boolean isAddPage) {
        scStaffModel = Utils.getStaffInfo(getActivity());
        if (scStaffModel != null) {
            if (scStaffModel.getRoleName().equals("新员工")) {
                mNoAuthorizeView.setVisibility(View.VISIBLE);
            } else {
                SCResultInterface listener = new SCResultInterface() {
                    @Override
                    public void onCancle(SCSuccess success, SCError error) {

                    }

                    @Override
                    public <T> void onSuccess(T data, SCSuccess success, SCError error) {
                        // Success hides the no-authorize view and stops the refresh spinner
                        // whether or not data came back.
                        mNoAuthorizeView.setVisibility(View.GONE);
                        mMyUserListView.onRefreshComplete();
                        // Only an exact ArrayList is accepted; in that case the page is merged,
                        // mPage moves on and the adapter is given the shared list.
                        if (data != null && data.getClass().equals(ArrayList.class)) {
                           getUserInfoList((List<SCUserInfoListModel>) data);
                            mPage++;
                            adapter.refreshListView(mSearchList);
                        }
                    }

                    @Override
                    public void onFailure(SCSuccess successCode, SCError errorCode, Throwable error) {
                        // Code 700 means no permission and shows the no-authorize view; any other
                        // code hides it. A token timeout also closes every activity and logs the
                        // staff member out, and logoutResult opens the login screen. A toast with
                        // the mapped error message follows in every failure case.
                        mMyUserListView.onRefreshComplete();
                        if (errorCode.getErrorCode() == 700) {
                            SCLog.i(TAG, "user not have permission!");
                            mNoAuthorizeView.setVisibility(View.VISIBLE);
                        } else {
                            mNoAuthorizeView.setVisibility(View.GONE);
                            if (Constants.TOKEN_TIMEOUT == errorCode.getErrorCode()){
                                BanTingApplication.getInstance().finishAllActivity();
                                SCSDKOpenAPI.getInstance(getActivity()).staffLogout(logoutResult());
                            }
                        }
                        Toast.makeText(getActivity(), ErrorOperation.getErrorMessage(errorCode, getActivity()), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFinish(SCSuccess successCode, SCError errorCode) {

                    }
                };
                SCSDKOpenAPI.getInstance(getActivity()).getUserInfoListData(scStaffModel, listener, page, count,
                        SCEnum.STYLE_GETDATA.SERVERONLY);
                //请求线程-获取当前签约用户数量
                getStaffInfo();
            }
        }
    }
     /*
	 * 请求线程-获取当前签约用户数量
	 */
    public void getStaffInfo() {
        // Asks the server for the staff record by person ID; only success code 3000 with a
        // returned SCStaffModel updates the header, as the total count followed by the
        // members-number string, for example 42 plus that suffix. Failures leave the header as it
        // was.
        SCStaffModel model = Utils.getStaffInfo(getActivity());
        if(model != null){
            SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(new SCResultInterface() {

                @Override
                public <T> void onSuccess(T data, SCSuccess successCode, SCError errorCode) {
                    if (successCode.getSuccessCode() == 3000) {
                        if (data != null && data.getClass().equals(SCStaffModel.class)) {
                            SCStaffModel staffModel = (SCStaffModel) data;
                            if (staffModel != null) {
                                mNumberTextView.setText(staffModel.getTotalCount()+getResources().getString(R.string.myuser_members_number));
                            }
                        }
                    }
                }

                @Override
                public void onFinish(SCSuccess successCode, SCError errorCode) {
                }

                @Override
                public void onFailure(SCSuccess successCode, SCError errorCode, Throwable error) {
                }

                @Override
                public void onCancle(SCSuccess successCode, SCError errorCode) {
                }
            }, model.getPersonID(), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    /**
     * Opens the login screen whether logout succeeds or fails, so a timed-out session always ends
     * at login.
     */
    private SCResultInterface logoutResult() {
        return new SCResultInterface() {
            @Override
            public void onCancle(SCSuccess successCode, SCError errorCode) {

            }

            @Override
            public <T> void onSuccess(T data, SCSuccess successCode, SCError errorCode) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }

            @Override
            public void onFinish(SCSuccess successCode, SCError errorCode) {

            }

            @Override
            public void onFailure(SCSuccess successCode, SCError errorCode, Throwable error) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        };
    }

    @Override
    public void onResume() {
        // Each return to the fragment restarts from page 1 and replaces the list, picking up
        // changes made on other screens.
        super.onResume();
        mPage = 1;
        isAddUser = true;
        getUserInfoListData(mPage, mCount, isAddUser);
    }

    @Override
    public void initWidget(View v) {
        mNumberTextView = (TextView) v.findViewById(R.id.textView_header);
        mNoAuthorizeView = v.findViewById(R.id.rl_no_authorize);
        mMyUserSearchEditText = (EditText) v.findViewById(R.id.search_list_layout_search_edittext);
        mMyUserSearchEditText.setHint(R.string.myuser_menu_search_members);
        mMyUserListView = (PullToRefreshListView) v.findViewById(R.id.search_list_layout_pull_to_refresh_listview);
        mTopAddMenuBtn=(Button)v.findViewById(R.id.fragment_myuser_add_btn_menu);
        mTopMsgMenuBtn=(Button)v.findViewById(R.id.fragment_myuser_msg_btn_menu);
        // The adapter is built around the list object mSearchList holds at this moment; later
        // loads pass the current list through refreshListView.
        adapter = new MyUserInfoListViewAdapter(mSearchList, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 matches the add-user launch in onClick; only result code 1000 from that
        // screen triggers a full reload.
        if (requestCode == 11 && resultCode == 1000) {
            mPage = 1;
            isAddUser = true;
            getUserInfoListData(mPage, mCount, isAddUser);
        }
    }

    @Override
    public void onClick(View v) {
        // The add button expects a result so onActivityResult can reload. The message button
        // resets its icon to the plain one before opening the message center, clearing the red
        // point shown by updateMessageIcon.
        switch (v.getId()) {
            case R.id.fragment_myuser_add_btn_menu:
                mIntent = new Intent(getActivity(), NewAddMyUserActivity.class);
                startActivityForResult(mIntent,11);
                break;
            case R.id.fragment_myuser_msg_btn_menu:
                mDrawable=getResources().getDrawable(R.drawable.fragment_myuser_top_title_msg_icon);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                mTopMsgMenuBtn.setCompoundDrawables(null, null, mDrawable, null);
                openActivity(MessageCenterAcvitity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myuser, container, false);
    }

    @Override
    public void onDestroy() {

        // Both receivers are registered in startInvoke, so this unregister assumes startInvoke has
        // run on this fragment.
        if (null != refreshUserInfoBroadcastReceiver) {
            getActivity().unregisterReceiver(refreshUserInfoBroadcastReceiver);
        }
        if(null != mMessageCenterReceiver){
            getActivity().unregisterReceiver(mMessageCenterReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void setActivity(BaseFragmentActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void startInvoke(View view) {

        mMyUserListView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        mMyUserListView.setMode(PullToRefreshBase.Mode.BOTH);
        mMyUserListView.setFocusable(true);
        mMyUserListView.setOnItemClickListener(listOnItemClickListener());
        mMyUserListView.setOnRefreshListener(this);
        mMyUserListView.getRefreshableView().setOnItemLongClickListener(onItemLongClick());
        mTopAddMenuBtn.setOnClickListener(this);
        mTopMsgMenuBtn.setOnClickListener(this);
        // The search box cannot take focus or typing; a tap opens SearchMyUserActivity instead.
        mMyUserSearchEditText.setFocusable(false);
        mMyUserSearchEditText.setFocusableInTouchMode(false);
        mMyUserSearchEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(SearchMyUserActivity.class);
            }
        });
        // Any "com.valredor.broadcast.modifyuserinfo" broadcast triggers a full list reload.
        IntentFilter filter = new IntentFilter(
                "com.valredor.broadcast.modifyuserinfo");
        getActivity().registerReceiver(refreshUserInfoBroadcastReceiver, filter);
        // Second receiver, for message-center state; its action string must match the one checked
        // in MessageCenterReceiver.onReceive.
        mFilter=new IntentFilter();
        mFilter.addAction("MessageCenterReceiver");
        getActivity().registerReceiver(mMessageCenterReceiver, mFilter);
    }
    /**
     * Handler for the delete dialog; only the first item, index 0, acts, and every other choice
     * just closes the dialog.
     */
    private DialogInterface.OnClickListener onLongItemClickShowDialogSelect() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SCLog.sysout(which + "---------" + mLongClickItemNumber);
                switch (which) {
                    case 0:
                        deleteMyUser();
                        break;
                    default:

                        break;
                }
            }
        };
    }

    /**
     * Handler for the unbind dialog; only the first item, index 0, acts.
     */
    private DialogInterface.OnClickListener onBlockLongItemClickShowDialogSelect() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SCLog.sysout(which + "---------" + mLongClickItemNumber);
                switch (which) {
                    case 0:
                        unBindMyUser();
                        break;
                    default:

                        break;
                }
            }
        };
    }

    /**
     * Position 0 is skipped, and position p maps to mSearchList index p - 1. It sends the item's
     * user ID with the staff person ID to remove the collected user; deleteMyUserToServer handles
     * the reply.
     */
    private void deleteMyUser() {
        if (mLongClickItemNumber > 0) {
            scUserInfoListModel = mSearchList.get(mLongClickItemNumber - 1);
            SCCollectUserModel collectUserModel = new SCCollectUserModel();
            collectUserModel.setUserId(scUserInfoListModel.getUserId());
            collectUserModel.setPersonId(scStaffModel.getPersonID());
            SCSDKOpenAPI.getInstance(getActivity()).moverCollectUser(collectUserModel, deleteMyUserToServer(),
                    SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    /**
     * Unbinds by setting the user's "liveness" field to "0" through modifyUserBasicInfo; the same
     * position-minus-one mapping as deleteMyUser applies.
     */
    private void unBindMyUser() {
        if (mLongClickItemNumber > 0) {
            scUserInfoListModel = mSearchList.get(mLongClickItemNumber - 1);
            HashMap<String, String> userMap = new HashMap<String, String>();
            userMap.put("liveness", "0");
            ValredorAPIImpl.getInstance(getActivity()).modifyUserBasicInfo(scUserInfoListModel.getUserId(), userMap, unBindMyUserToServer(), SCEnum.STYLE_GETDATA.SERVERONLY);
        }
    }

    private SCResultInterface unBindMyUserToServer() {
        return new SCResultInterface() {

            @Override
            public void onCancle(SCSuccess successCode, SCError errorCode) {

            }

            @Override
            public <T> void onSuccess(T data, SCSuccess successCode, SCError errorCode) {
                // Only success code 3000 counts: it shows a toast and reloads from page 1, also
                // refreshing the member count. Other codes do nothing.
                if (successCode != null) {
                    if (successCode.getSuccessCode() == 3000) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.my_user_block_success),
                                Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        isAddUser = true;
                        getUserInfoListData(mPage, mCount, isAddUser);
                        getStaffInfo();
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess successCode, SCError errorCode, Throwable error) {
                Toast.makeText(getActivity(), getResources().getString(R.string.my_user_block_failure),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess successCode, SCError errorCode) {

            }
        };
    }

    private SCResultInterface deleteMyUserToServer() {
        return new SCResultInterface() {

            @Override
            public void onCancle(SCSuccess successCode, SCError errorCode) {

            }

            @Override
            public <T> void onSuccess(T data, SCSuccess successCode, SCError errorCode) {
                // Same as the unbind reply: code 3000 toasts and reloads from page 1, and any
                // other success code is ignored.
                if (successCode != null) {
                    if (successCode.getSuccessCode() == 3000) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.my_user_delete_success),
                                Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        isAddUser = true;
                        getUserInfoListData(mPage, mCount, isAddUser);
                        getStaffInfo();
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess successCode, SCError errorCode, Throwable error) {
                Toast.makeText(getActivity(), getResources().getString(R.string.delete_failure),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(SCSuccess successCode, SCError errorCode) {

            }
        };
    }

    /**
     * Registered in startInvoke for the modify-user broadcast; each receipt resets paging and
     * replaces the list, with any exception printed and dropped.
     */
    BroadcastReceiver refreshUserInfoBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mPage = 1;
                isAddUser = true;
                getUserInfoListData(mPage, mCount, isAddUser);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private TextWatcher myUserSearchTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SCLog.sysout("onTextChanged");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                SCLog.sysout("beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                SCLog.sysout("afterTextChanged");
            }
        };
    }

    private AdapterView.OnItemLongClickListener onItemLongClick() {
        return new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one, so position p reads index p - 1. If the item's
                // service person ID equals the staff member's own, the block dialog with unbind is
                // shown, otherwise the dialog with delete. Returning true consumes the press so no
                // normal click follows.
                if (null != mSearchList && (position - 1) < mSearchList.size()) {
                    scUserInfoListModel = mSearchList.get(position - 1);
                    mLongClickItemNumber = position;
                    if (scUserInfoListModel.getServicePersonId().equals(scStaffModel.getPersonID())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyUserFragment.this.getActivity());
                        String[] items = MyUserFragment.this.getActivity().getResources().getStringArray(R.array.block_longclick_items);
                        builder.setItems(items, onBlockLongItemClickShowDialogSelect());
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyUserFragment.this.getActivity());
                        String[] items = MyUserFragment.this.getActivity().getResources().getStringArray(R.array.myuser_longclick_items);
                        builder.setItems(items, onLongItemClickShowDialogSelect());
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
                return true;
            }
        };
    }

    private AdapterView.OnItemClickListener listOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same offset as long-press. On success the loop leaves the last element
                // of the returned list in scUserModel; an empty list passes a new, empty
                // SCUserModel. A null result opens nothing, and a failure shows a network-error
                // toast.
                if (null != mSearchList && (position - 1) < mSearchList.size()) {
                    SCSDKOpenAPI.getInstance(getActivity()).getUserInfo(mSearchList.get(position - 1),
                            new SCResultInterface() {

                                @Override
                                @SuppressWarnings("unchecked")
                                public <T> void onSuccess(T data, SCSuccess successCode, SCError errorCode) {
                                    SCUserModel scUserModel = new SCUserModel();
                                    if (data != null) {
                                        mScUserModel = (List<SCUserModel>) data;
                                        for (int i = 0; i < mScUserModel.size(); i++) {
                                            scUserModel = mScUserModel.get(i);
                                        }
                                        mBundle.putSerializable("userinfo", scUserModel);
                                        openActivity(MyUserHealthProfileActivity.class, mBundle);
                                    }
                                }

                                @Override
                                public void onFinish(SCSuccess successCode, SCError errorCode) {
                                }

                                @Override
                                public void onFailure(SCSuccess successCode, SCError errorCode, Throwable error) {
                                    Toast.makeText(getActivity(), "获取信息失败，请查看网络连接是否正常！", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancle(SCSuccess successCode, SCError errorCode) {
                                }
                            }, SCEnum.STYLE_GETDATA.SERVERONLY);
                }
            }
        };
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label shows the current date and time in abbreviated form as the last-updated text
        // of the pull header.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pull-down discards loaded pages and reloads from page 1.
        mPage = 1;
        isAddUser = true;
        getUserInfoListData(mPage, mCount, isAddUser);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests mPage, which already points past the last loaded page, with isAddUser
        // normally false after a success, so the new page is appended. Example: after one full
        // page mPage is 2 and pages 1 and 2 are shown together.
        getUserInfoListData(mPage, mCount, isAddUser);
    }

    private void getDrugData() {
        SCStaffModel staffModel = Utils.getStaffInfo(MyUserFragment.this.getActivity());
        SCSDKOpenAPI.getInstance(MyUserFragment.this.getActivity()).getStaffDrugData(staffModel, getDrugResult(), SCEnum.STYLE_GETDATA.SERVERONLY, 1, 99999);
    }

    private SCResultInterface getDrugResult() {
        return new SCResultInterface() {

            @Override
            public void onCancle(SCSuccess successCode, SCError errorCode) {

            }

            @Override
            public <T> void onSuccess(T data, SCSuccess successCode, SCError errorCode) {
                SCLog.sysout(data);
            }

            @Override
            public void onFinish(SCSuccess successCode, SCError errorCode) {

            }

            @Override
            public void onFailure(SCSuccess successCode, SCError errorCode, Throwable error) {

            }
        };
    }

    private List<SCUserInfoListModel> searchItem(String name) {
        mSearchList = new ArrayList<SCUserInfoListModel>();
        for (int i = 0; i < mScUserModelsList.size(); i++) {
            String mName = mScUserModelsList.get(i).getName();
            String mPhone = "";
            if (null == mName) {
                mName = "";
            }
            if (null == mPhone) {
                mPhone = "";
            }
            String mString = mName + mPhone;
            if (mString.indexOf(name) != -1) {
                mSearchList.add(mScUserModelsList.get(i));
            }
        }
        return mSearchList;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Hides the whole root view when the fragment's menu is hidden and shows it again when
        // visible; before the view exists only the base call runs.
        if (this.getView() != null)
            this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void lazyLoad() {

    }
}
