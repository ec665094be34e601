/*
 * Searches users by a typed keyword and shows them in a paged pull-to-refresh list, where each row
 * can be added to or removed from the staff member's collection and tapped to open a health
 * profile. A search action or a resume resets the page to 1, empties the shared list and requests
 * the first page. Pulling up at the end requests the next page, and the results are appended to
 * the same list the adapter reads. Collect and uncollect requests carry the staff person ID; on
 * success the matching row's collection flag is changed in place and the adapter redraws. Tapping
 * a row fetches that user's full record before the profile screen opens.
 */
package com.valredor.yundihealth.activity.myuser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCollectUserModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.common.ErrorOperation;
import com.valredor.yundihealth.activity.myuser.healthprofile.MyUserHealthProfileActivity;
import com.valredor.yundihealth.activity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click and two-way refresh listener, but only pull-up loading does any work;
 * row taps go to the separate listener from listOnItemClickListener.
 */
public class SearchMyUserActivity extends TitleActivity implements
        OnClickListener, OnItemClickListener,
        OnRefreshListener2<ListView> {

    private Bundle mBundle = new Bundle();
    private PullToRefreshListView mSearchMyUserListView;
    private SearchUserListViewItemAdapter adapter;
    /**
     * The one list of shown rows. The adapter holds this same instance, so clearing or appending
     * here changes what it draws after the next refresh.
     */
    private List<SCUserModel> userModelList = new ArrayList<SCUserModel>();
    /**
     * Next page to request, starting at 1; reset on each new search and each resume, and advanced
     * after a page arrives.
     */
    private int mPage = 1;
    /**
     * Page size sent with every search request.
     */
    private int mCount = 10;
    private boolean isUpdate = false; // 是否是下拉刷新
    /**
     * Staff record read when the activity object is built; its person ID goes into every collect
     * and uncollect request.
     */
    private SCStaffModel scStaffModel = Utils.getStaffInfo(SearchMyUserActivity.this);
    private EditText mMyUserSearchEditText;
    
    @SuppressLint("ResourceAsColor")
    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(getResources().getString(R.string.myuser_menu_search_members));
    }
    
    /**
     * A new keyword restarts from page 1 with an empty list, handed to the adapter at once.
     * Otherwise old results would stay above the new ones.
     */
    private void searchUsers() {
        mPage = 1;
        userModelList.clear();
        adapter.refresh(userModelList);
        hiddenKeyboart(); 
        getDataFromServer();
    }
    @Override
    protected void initWidget() {
        mMyUserSearchEditText = (EditText)findViewById(R.id.search_list_layout_search_edittext);
        mMyUserSearchEditText.setHint(R.string.myuser_search_by_name);
        mSearchMyUserListView = (PullToRefreshListView) findViewById(R.id.search_list_layout_pull_to_refresh_listview);
        
        // The adapter is built here but attached to the list only in startInvoke.
        adapter = new SearchUserListViewItemAdapter(SearchMyUserActivity.this, userModelList);
    }

    @Override
    protected void setContenView() {
        BanTingApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_myuser_search_myuser);
    }

    @Override
    protected void startInvoke() {
        mSearchMyUserListView.setAdapter(adapter);
        // Only pulling up from the end of the list starts a refresh, which loads the next page;
        // pull-down is not enabled, so onPullDownToRefresh stays empty.
        mSearchMyUserListView.setMode(Mode.PULL_FROM_END);
        mSearchMyUserListView.setFocusable(true);
        mSearchMyUserListView.setOnItemClickListener(listOnItemClickListener()); // 进入个人健康档案
        mSearchMyUserListView.setOnRefreshListener(this);
        mMyUserSearchEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new search; returning false still
                // lets the default handling of the action run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchUsers();
                }
                return false;
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void getDataFromServer() {
        String searchKeyString = mMyUserSearchEditText.getText().toString();
        // A blank field sends no request, so a resume with no keyword just leaves the list empty.
        if (searchKeyString == null || searchKeyString.length() == 0) {
            return;
        }
        // During a pull-up the list already shows its own loading indicator, so the progress
        // dialog appears only for searches and resumes.
        if (!mSearchMyUserListView.isRefreshing()) {
            showProgressDialog();
        }
        
        // Asks the server only for page mPage of mCount users matching the keyword; the reply goes
        // to resultHandler.
        SCSDKOpenAPI.getInstance(SearchMyUserActivity.this).userSearch(searchKeyString, resultHandler, 
                    mPage, mCount, SCEnum.STYLE_GETDATA.SERVERONLY);

    }
    /**
     * Shared handler for every search page. Success and failure both dismiss the dialog and end
     * the pull-up state, so neither is left showing.
     */
    SCResultInterface resultHandler =  new SCResultInterface() {
        @Override
        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
            dismissProgressDialog();
            mSearchMyUserListView.onRefreshComplete();
            
            // A result is appended only when its class is exactly ArrayList; anything else leaves
            // the list and the page unchanged.
            if (t != null && t.getClass().equals(ArrayList.class)) {
                refreshList((List<SCUserModel>) t);
                // The check is on the whole accumulated list after appending. Example: a first
                // page of 10 users gives size 10, so mPage goes from 1 to 2. If the first page is
                // empty, the list stays empty, the page stays 1 and a no-results toast is shown.
                if (userModelList.size()>0) {
                    mPage++;
                } else {
                    userModelList.clear();
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.myuser_search_no),
                            Toast.LENGTH_SHORT).show();
                }
                adapter.refresh(userModelList);
            }
        }

        @Override
        public void onFinish(SCSuccess scInformation, SCError scError) {
            
        }
        
        @Override
        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
            dismissProgressDialog();
            mSearchMyUserListView.onRefreshComplete();
        }

        @Override
        public void onCancle(SCSuccess scInformation, SCError scError) {

        }
    };
    
    /**
     * Appends a page to the end of the shared list in server order, without removing duplicates.
     */
    private void refreshList(List<SCUserModel> list){
        for (SCUserModel scs : list) {
            userModelList.add(scs);
        }
    }
    
    /**
     * Returns a new list holding the same row objects. Every row whose user ID matches, ignoring
     * case, gets the service person ID copied onto it, so the shared rows change as well.
     */
    private List<SCUserModel> refreshList(SCUserModel scUserModel) {
        List<SCUserModel> list = new ArrayList<SCUserModel>();
        for (SCUserModel s : userModelList) {
            if (s.getUserId().equalsIgnoreCase(scUserModel.getUserId())) {
                s.setServicePersonId(scUserModel.getServicePersonId());
            }
            list.add(s);
        }
        return list;
    }
    
    /**
     * Adds a user to the staff member's collection. On success the first returned record
     * identifies the row, whose collection flag becomes 0; the adapter then draws that row as
     * collected, and a tap removes it.
     */
    public void addUsers(final SCUserModel userModel) {
        
        final SCCollectUserModel scCollectUserModel = new SCCollectUserModel();
        SCResultInterface resultAddHandler = new SCResultInterface() {

            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null) {
                    List<SCCollectUserModel> collectUserModels = (List<SCCollectUserModel>) t;
                    SCCollectUserModel collectUserModel = collectUserModels.get(0);
                    // The row is looked up by ID rather than taken from userModel, so the change
                    // lands on whatever row with that ID is in the list when the reply arrives.
                    findUserModelByUserId(collectUserModel.getUserId()).setCollection("0");
                    adapter.refresh(userModelList);
                    Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // A failure shows the SDK error turned into a readable message.
                Toast.makeText(getApplicationContext(), ErrorOperation.getErrorMessage(scError, getApplicationContext()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }
        };
        
        scCollectUserModel.setUserId(userModel.getUserId());
        scCollectUserModel.setPersonId(scStaffModel.getPersonID());
        SCSDKOpenAPI.getInstance(SearchMyUserActivity.this).addCollectUser(scCollectUserModel, resultAddHandler, SCEnum.STYLE_GETDATA.SERVERONLY);
    
    }
    
    /**
     * Removes a user from the collection; the reply goes to a fresh handler built by
     * deleteMyUserToServer.
     */
    public void moveUsers(final SCUserModel userModel) {
        SCCollectUserModel scCollectUserModel = new SCCollectUserModel();
        scCollectUserModel.setUserId(userModel.getUserId());
        scCollectUserModel.setPersonId(scStaffModel.getPersonID());
        SCSDKOpenAPI.getInstance(SearchMyUserActivity.this).moverCollectUser(scCollectUserModel, deleteMyUserToServer(), SCEnum.STYLE_GETDATA.SERVERONLY);
    
    }
    
    private SCResultInterface deleteMyUserToServer() {
        SCResultInterface resultInterface = new SCResultInterface() {
 
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (scInformation != null) {
                    // Only success code 3000 counts as removed. In that case the row's flag
                    // becomes 1, which the adapter draws as not collected, and a tap adds it.
                    // Other codes and failures change nothing and show nothing.
                    if (scInformation.getSuccessCode() == 3000) {
                        List<SCCollectUserModel> collectUserModels = (List<SCCollectUserModel>) t;
                        SCCollectUserModel collectUserModel = collectUserModels.get(0);
                        findUserModelByUserId(collectUserModel.getUserId()).setCollection("1");
                        adapter.refresh(userModelList);
                        Toast.makeText(SearchMyUserActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }
        };
        return resultInterface;
        
    }  
    
    /**
     * Returns the first row whose user ID equals userId ignoring case, or null when none matches.
     */
    private SCUserModel findUserModelByUserId(String userId) {
        SCUserModel userModel = null;
        for (SCUserModel user : userModelList) {
            if (user.getUserId().equalsIgnoreCase(userId)) {
                userModel = user;
                break;
            }
        }
        return userModel;
    }
    

    /**
     * Draws the rows of the list it is given. The activity always passes its own userModelList, so
     * both read one list.
     */
    public class SearchUserListViewItemAdapter extends BaseAdapter {

        private Context context;
        private List<SCUserModel> userModelList;

        public SearchUserListViewItemAdapter(Context context, List<SCUserModel> userModelList) {
            this.context = context;
            this.userModelList = userModelList;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return userModelList != null ? userModelList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row; row data is read straight from the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when none is recycled and caches its child views in a ViewHolder
            // tag, so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_myuser_search_myuser_listview_item_style, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            final SCUserModel userModel = userModelList.get(position);
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // 重新设置相关值
             if (userModel.getAvatar() != null && !TextUtils.isEmpty(userModel.getAvatar().trim())) {
                String avatarURLString = userModel.getAvatar().trim();
                // A non-blank avatar URL is trimmed and loaded by the SDK image loader; otherwise
                // the default avatar is set, so a recycled row never keeps the previous user's
                // picture.
                SCSDKOpenAPI.getInstance(context).imageLoader(avatarURLString, viewHolder.avatarImageView, null);
             } else {
                viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar);
             }
            String nameString = userModel.getName();
            String phoneStr = userModel.getPhone();
            viewHolder.mNameTv.setText(nameString);
            // A null or empty phone shows the placeholder 无 instead, which also overwrites any
            // recycled text.
            if (phoneStr != null && !phoneStr.isEmpty()) {
                viewHolder.mPhoneTv.setText(phoneStr);
            } else {
                viewHolder.mPhoneTv.setText("无");
            }
            // Rows with isMyself "1" lose the button background. Neither branch below sets a
            // toggle for them, since both require isMyself "0", so a recycled row's toggle is
            // cleared first.
            viewHolder.mCollectionRelayout.setOnClickListener(null);
            if (userModel.getIsMyself().equals("1")) {
                viewHolder.addImgBtn.setBackground(null);
            }
            // Collection "1" shows the add state and a tap adds. Collection "0" shows the
            // collected state and a tap removes. Any other value leaves the previous background
            // and no toggle.
            if (userModel.getCollection().equals("1") && userModel.getIsMyself().equals("0")) {
                viewHolder.addImgBtn.setBackgroundResource(R.drawable.myuser_add_collection_false_bg);
                viewHolder.mCollectionRelayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addUsers(userModel);
                    }
                });
            } else if (userModel.getCollection().equals("0") && userModel.getIsMyself().equals("0")) {
                viewHolder.addImgBtn.setBackgroundResource(R.drawable.myuser_add_collection_true_bg);
                viewHolder.mCollectionRelayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveUsers(userModel);
                    }
                });
            }
            return convertView;
        }

        /**
         * Points the adapter at the given list and redraws. Callers pass the shared list, so in
         * practice this forces a redraw after in-place changes.
         */
        public void refresh(List<SCUserModel> list) {
            this.userModelList = list;
            notifyDataSetChanged();
        }

        /**
         * Holds one row's child views, looked up once when the row is inflated.
         */
        public class ViewHolder {
            public ImageView avatarImageView;
            public TextView mNameTv;
            public TextView mPhoneTv;
            public ImageView addImgBtn;
            public RelativeLayout mCollectionRelayout;

            public ViewHolder(View cellView) {
                avatarImageView = (ImageView) cellView.findViewById(R.id.myuser_avatar_search_circleimageview);
                mNameTv = (TextView) cellView.findViewById(R.id.search_myuser_info_tv_name);
                mPhoneTv = (TextView) cellView.findViewById(R.id.search_myuser_info_tv_phone);
                addImgBtn = (ImageView) cellView.findViewById(R.id.myuser_add_imageview);
                mCollectionRelayout = (RelativeLayout) cellView.findViewById(R.id.myuser_add_collection_relayout);
            }
        }
    }
    
    /**
     * Builds the row tap listener. It treats position 1 as the first data row, so a tap at
     * position p opens userModelList entry p-1. The user's full record is fetched first and then
     * handed to the profile screen.
     */
    private OnItemClickListener listOnItemClickListener() {
        OnItemClickListener listener = new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Only an upper bound is checked against the list. Example: with 10 rows, position
                // 10 maps to index 9 and passes, while position 11 is skipped.
                if (userModelList != null
                        && (position-1) < userModelList.size()) {
                    // 展示个人健康档案                
                    
                    SCSDKOpenAPI.getInstance(SearchMyUserActivity.this).getUserInfo(userModelList.get((position-1)).getUserId().toString(), new SCResultInterface() {

                        @Override
                        public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                            SCUserModel scUserModel = new SCUserModel();
                           if (t != null) {
                            // The lookup result is kept apart from the shown rows.
                            List<SCUserModel> users = (List<SCUserModel>) t;
                            // Keeps the last record the lookup returns; an empty result leaves the
                            // blank model made above, which is still passed on.
                            for (int i = 0; i < users.size(); i++) {
                                scUserModel = users.get(i);
                            }
                            // The same bundle is reused for every tap, and the userinfo key is
                            // overwritten each time.
                            mBundle.putSerializable("userinfo", scUserModel);
                            openActivity(MyUserHealthProfileActivity.class,mBundle);
                        }
                        }

                        @Override
                        public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                            // A failure shows a network-check message and opens nothing.
                            toastPrintShort(SearchMyUserActivity.this, "获取信息失败，请查看网络连接是否正常！");
                        }

                        @Override
                        public void onCancle(SCSuccess scInformation, SCError scError) {
                            
                        }

                        @Override
                        public void onFinish(SCSuccess scInformation, SCError scError) {
                            
                        }
                        
                    }, SCEnum.STYLE_GETDATA.SERVERONLY);
                }
                                
            }
        };
        return listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first one and the return from a profile, reloads from page 1
        // with the current keyword, so collection changes made elsewhere are read again; with a
        // blank field the list is only emptied.
        mPage = 1;
        userModelList.clear();
        adapter.refresh(userModelList);
        getDataFromServer();
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
    

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the pull indicator with the current date and time, then requests page mPage.
        // Example: after a first page of 10 rows mPage is 2, so page 2 is requested and appended
        // below them.
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        isUpdate = false;
        getDataFromServer();
        
    }

    

}
