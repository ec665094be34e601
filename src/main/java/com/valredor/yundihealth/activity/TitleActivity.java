/*
 * Base for screens with a title bar made of a back button, a title text and a menu button.
 * onCreate runs five steps in a fixed order: the subclass sets the layout, the three bar views are
 * found and wired to this activity's onClick, then the subclass sets the title, finds its widgets
 * and starts its work. Each step sits in its own try block, so a failure is only printed and the
 * later steps still run. If the layout step fails, the bar lookups find nothing and fail too.
 * Subclasses that override onClick call super.onClick to keep the back button closing the screen.
 */
package com.valredor.yundihealth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.common.Constants;

/**
 * Screen with the shared title bar (back, title, menu). onCreate runs setContenView, binds the title bar
 * with this as its click listener, then changeTitleText, initWidget and startInvoke.
 */
public abstract class TitleActivity extends BasisActivity implements View.OnClickListener {

    protected TextView mTopTitleTextView;
    protected Button mTopTitleMenu;
    protected Button mTopTitleBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, because findViewById searches the
        // content view.
        try {
            setContenView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mTopTitleBack = (Button) findViewById(R.id.activity_title_layout_btn_back);
            mTopTitleTextView = (TextView) findViewById(R.id.activity_title_layout_title_textview);
            mTopTitleMenu = (Button) findViewById(R.id.activity_title_layout_btn_menu);
            mTopTitleBack.setOnClickListener(this);
            mTopTitleTextView.setOnClickListener(this);
            mTopTitleMenu.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            changeTitleText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            initWidget();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            startInvoke();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void setContenView() throws Exception;

    protected abstract void changeTitleText() throws Exception;

    protected abstract void initWidget() throws Exception;

    protected abstract void startInvoke() throws Exception;

    @Override
    public void onClick(View v) {
        if (v == mTopTitleBack) {
            finish();
        }
    }

    /** Shows the title bar parts for one of the Constants SHOW_TITLE..HIDE_TITLE modes. */
    public void displayTitleLayout(int mode) {
        // Example: SHOW_TITLE_BACKTEXTVIEW gives back visible, menu invisible and title visible.
        // HIDE_TITLE matches neither flag, so all three views are hidden. INVISIBLE keeps each
        // view's space, so the title stays in place whichever buttons show.
        boolean back = mode == Constants.SHOW_TITLE_BACKTEXTVIEW || mode == Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW;
        boolean menu = mode == Constants.SHOW_TITLE_MENUTEXTVIEW || mode == Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW;
        mTopTitleBack.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
        mTopTitleMenu.setVisibility(menu ? View.VISIBLE : View.INVISIBLE);
        mTopTitleTextView.setVisibility(mode == Constants.HIDE_TITLE ? View.INVISIBLE : View.VISIBLE);
    }

    public void toastPrintShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void toastPrintShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * A null bundle starts the screen with no extras at all.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void hiddenKeyboart() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
