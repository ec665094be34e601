/*
 * Shows the signed-in staff member's messages in a pull-to-refresh list, loaded one page at a time
 * from the server through the SDK, and lets the user delete one through a long-press context menu.
 * getAllMessage is the single loader: a pull-down resets the page counter and replaces the list,
 * and a pull-up appends the next page. Both paths share mSCAllMessageModelList, the list instance
 * the adapter is built on, and mAllPage, which advances after each accepted result. A long press
 * only records the row position, and onContextItemSelected later uses that position to pick the
 * model passed to deleteMessage.
 */
package com.valredor.yundihealth.activity.service;

import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.litesuits.android.async.Log;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCNetUrl;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.TitleActivity;
import com.valredor.yundihealth.activity.adapter.MessageListViewAdapter;
import com.valredor.yundihealth.activity.common.Constants;
import com.valredor.yundihealth.activity.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lifecycle hooks from TitleActivity lay out the screen, find the widgets, set the title and then
 * call startInvoke, which starts the first load.
 */
public class MessageCenterAcvitity extends TitleActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,View.OnLongClickListener,AdapterView.OnItemLongClickListener{
    private static final String TAG = MessageCenterAcvitity.class.getSimpleName();
    private PullToRefreshListView mAllMessageListView;
    private View mNoMessageView;
    private MessageListViewAdapter allAdapter;
    /**
     * The adapter is constructed on this same list instance, so appending or clearing here
     * followed by notifyDataSetChanged is enough to update the view.
     */
    private List<SCMessageModel> mSCAllMessageModelList = new ArrayList<SCMessageModel>();
    /**
     * Next page to request, starting at 1: raised by one after each accepted result and reset to 1
     * by a pull-down.
     */
    private int mAllPage = 1;
    private int mCount = 10;

    // menu
    private AdapterView.AdapterContextMenuInfo selectedMenuInfo = null;
    /**
     * Position of the last long-pressed row as the inner ListView reports it, so position 0 has no
     * message behind it (see onContextItemSelected).
     */
    private int mSelectedIndex = 0;
    
    @Override
    protected void setContenView() {
        setContentView(R.layout.activity_messagecenter);
    }
    
    @Override
    protected void initWidget() {
        mAllMessageListView = (PullToRefreshListView)findViewById(R.id.activity_messagecenter_listview);
        mNoMessageView = findViewById(R.id.activity_messagecenter_nomessage_view);
    }
    
    @Override
    protected void changeTitleText() {
        displayTitleLayout(Constants.SHOW_TITLE_BACKTEXTVIEW);
        mTopTitleTextView.setText(R.string.message_center);
    }
    
    @Override
    protected void startInvoke() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        mAllMessageListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAllMessageListView.setFocusable(true);
        mAllMessageListView.setOnRefreshListener(this);
        mAllMessageListView.getRefreshableView().setOnItemLongClickListener(this);
        // The menu is registered on the inner ListView rather than the wrapper, because that view
        // delivers the long press and the context-menu info.
        registerForContextMenu(mAllMessageListView.getRefreshableView());
        
        // Initial load: page 1 with isRefresh true, so whatever is in the list is replaced.
        getAllMessage(mAllPage, mCount, true);
    }

    /**
     * Requests one page of messages for the stored staff member. When isRefresh is true the
     * current list is cleared before the page is appended; otherwise the page is added after the
     * rows already shown.
     */
    private void getAllMessage(int page, int counts, final boolean isRefresh) {

        SCStaffModel scStaffModel = Utils.getStaffInfo(MessageCenterAcvitity.this);

        SCResultInterface resultInterface = new SCResultInterface() {

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                SCLog.e(TAG, "getAppointment onSuccess " + t);
                // The refresh spinner is stopped before the result is checked, so it also ends
                // when the result is unusable.
                mAllMessageListView.onRefreshComplete();

                // Only a result whose class is exactly ArrayList is applied; null or any other
                // type leaves the list and the page counter unchanged.
                if (t != null && t.getClass().equals(ArrayList.class)) {
                    if (isRefresh) {
                        mSCAllMessageModelList.clear();
                    }
                    addMessageList((List<SCMessageModel>) t);
                    // The page advances even when the returned page is empty: after loading page
                    // 1, mAllPage is 2, and a pull-up that gets an empty page 2 still moves it to
                    // 3.
                    mAllPage++;
        com.litesuits.android.async.Log.e("ss","size: "+mSCAllMessageModelList.size());
                    // An empty list after the merge swaps the list view for the no-message view,
                    // and a non-empty one swaps them back.
                    if (mSCAllMessageModelList == null || mSCAllMessageModelList.isEmpty()) {
                        mNoMessageView.setVisibility(View.VISIBLE);
                        mAllMessageListView.setVisibility(View.GONE);
                    } else {
                        mNoMessageView.setVisibility(View.GONE);
                        mAllMessageListView.setVisibility(View.VISIBLE);

                        // The adapter is created on the first non-empty result and bound to the
                        // shared list; later results only notify it.
                        if (allAdapter == null) {
                            allAdapter = new MessageListViewAdapter(mSCAllMessageModelList, MessageCenterAcvitity.this);
                            mAllMessageListView.setAdapter(allAdapter);
                        } else {
                            allAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // A failure only stops the spinner; the list and mAllPage are untouched, so the
                // next pull-up asks for the same page again.
                mAllMessageListView.onRefreshComplete();
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
            }
        };

        // SERVERONLY fetches from the server; page and counts select the slice, with counts fixed
        // at 10 by the callers.
        SCSDKOpenAPI.getInstance(MessageCenterAcvitity.this).getMessage(scStaffModel, null, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY, page, counts);
    }

    /**
     * Deletes one message on the server and removes it from the shared list only when the server
     * reports success code 3000. Removal uses List.remove(Object), so it takes out the first
     * element equal to the model.
     */
    private void deleteMessage(final SCMessageModel model){
        SCResultInterface resultInterface = new SCResultInterface() {
            
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (scInformation != null && scInformation.getSuccessCode() == 3000) {
                    Toast.makeText(MessageCenterAcvitity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    mSCAllMessageModelList.remove(model);
                    allAdapter.refreshListView(mSCAllMessageModelList);
                }
            }
            
            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {
                
            }
            
            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // On failure a toast is shown and the list keeps the message.
                Toast.makeText(MessageCenterAcvitity.this, getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {
                
            }
        };
        SCSDKOpenAPI.getInstance(MessageCenterAcvitity.this).deleteMessage(model, resultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    /**
     * Appends each model in order to the shared list; a null list adds nothing.
     */
    private void addMessageList(List<SCMessageModel> list) {
        if (list != null) {
            for (SCMessageModel messageModel : list) {
                mSCAllMessageModelList.add(messageModel);
            }
        }
    }

    /**
     * Joins the server base URL and a relative path with one slash, e.g. "page.html" becomes base
     * + "/page.html".
     */
    private String generateFullPath(String htmlUrl) {

        return SCNetUrl.getInstance().getSCBASISURL() + "/" + htmlUrl;
    }

    /**
     * Builds a header map from the SDK header model by reflection. For each declared field it
     * calls the matching public getter and stores its non-null value as a string, keyed by the
     * field name.
     */
    private HashMap<String, String> getAdditionHeaders() {
        HashMap<String, String> header = new HashMap<String, String>();

        SCHeaderModel scHeaderModel = SCSDKOpenAPI.getInstance(MessageCenterAcvitity.this).getHeader(null);

        try {
            Field[] fields = scHeaderModel.getClass().getDeclaredFields();

            for (Field f : fields) {

                String name = f.getName();
                // Upper-cases the first letter to form the getter name, e.g. field "token" leads
                // to a call of getToken.
                name = name.substring(0, 1).toUpperCase() + name.substring(1);
                Object obj = null;
                Method method;

                // getMethod finds only public methods; a field without such a getter throws
                // NoSuchMethodException, which ends the loop, and the map keeps the entries
                // already added.
                method = scHeaderModel.getClass().getMethod("get" + name);
                obj = method.invoke(scHeaderModel);

                if (obj != null) {
                    Log.e(TAG, "put header key: " + f.getName());
                    header.put(f.getName(), obj.toString());
                }
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return header;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Update the LastUpdatedLabel
        String label = DateUtils.formatDateTime(MessageCenterAcvitity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Resetting to page 1 before the request, together with isRefresh true, makes a pull-down
        // replace the list with its first page.
        mAllPage = 1;
        getAllMessage(mAllPage,mCount,true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses mAllPage as already advanced by the last accepted result, and isRefresh false so
        // the rows are appended.
        getAllMessage(mAllPage,mCount,false);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
        // Only the position is kept here. The long click falls through to the context menu,
        // whose handler reads it later.
        mSelectedIndex = position;
        // Returning false leaves the long press unconsumed so the registered context menu still
        // opens.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
    
    @Override  
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {  
            case R.id.delete_message_menuitem:  
                
                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item  
                                .getMenuInfo();
                Log.e(TAG, "selected index: " + mSelectedIndex);
                // Row positions are shifted by one against the list: position 1 maps to element 0
                // and position 3 to element 2, while position 0 is skipped.
                if (mSelectedIndex >= 1) {
                    if (mSCAllMessageModelList != null) {
                        if (mSCAllMessageModelList.get(mSelectedIndex-1) != null) {
                            SCMessageModel messageModel = mSCAllMessageModelList.get(mSelectedIndex-1);
                            deleteMessage(messageModel);
                        }
                    }
                }
                break;  
              
            case R.id.cancel_menuitem:  
                // nothing to do
                break;  
            default:  
                break;  
               
        }  
        
        // The super call still runs after a handled item, so its return value is the one reported.
        return super.onContextItemSelected(item);  
    }

    @Override  
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {  
        selectedMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        super.onCreateContextMenu(menu, v, menuInfo);  
        // Inflate XML file  
        MenuInflater inflater = getMenuInflater();  
        // Menu resource with the delete and cancel items handled in onContextItemSelected.
        inflater.inflate(R.menu.messagecenter_listview_menu, menu);  
    }
}
