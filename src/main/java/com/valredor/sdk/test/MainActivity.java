/*
 * Hosts two fragments in one container and switches between them by showing one and hiding the
 * other. initFragments either finds the fragments the fragment manager restored or adds new ones
 * under the tags myuser and usercenter. On both paths setActivity links them to this activity.
 * startInvoke then opens the users tab, and each button click reselects a tab.
 */
package com.valredor.sdk.test;

import android.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.R;
import com.valredor.yundihealth.activity.BaseFragmentActivity;
import com.valredor.yundihealth.activity.myuser.MyUserFragment;
import com.valredor.yundihealth.activity.usercenter.UserCenterFragment;

/**
 * The home screen after sign-in: the users tab and the user-center tab, switched by two buttons.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private MyUserFragment mMyUserFragment;
    private UserCenterFragment mUserCenterFragment;
    private Button mMyUserTab, mUserCenterTab;

    @Override
    protected void setContenView() {
        // Pushed so that logout and an expired token close it with the other screens.
        BanTingApplication.getInstance().pushActivity(this);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initWidget() {
        mMyUserTab = (Button) findViewById(R.id.activity_main_myuser_tab);
        mUserCenterTab = (Button) findViewById(R.id.activity_main_usercenter_tab);
        mMyUserTab.setOnClickListener(this);
        mUserCenterTab.setOnClickListener(this);
    }

    @Override
    protected void initFragments() {
        // After a re-creation the fragment manager has restored both fragments, so they are only
        // looked up then.
        FragmentManager manager = getFragmentManager();
        mMyUserFragment = (MyUserFragment) manager.findFragmentByTag("myuser");
        mUserCenterFragment = (UserCenterFragment) manager.findFragmentByTag("usercenter");
        if (mMyUserFragment == null || mUserCenterFragment == null) {
            mMyUserFragment = MyUserFragment.newInstance("myuser", 0);
            mUserCenterFragment = UserCenterFragment.newInstance("usercenter", 1);
            manager.beginTransaction().add(R.id.activity_main_fragment_layout, mMyUserFragment, "myuser")
                    .add(R.id.activity_main_fragment_layout, mUserCenterFragment, "usercenter").commit();
        }
        // Runs on both paths, since restored fragments are new objects that have not yet been
        // given this activity.
        mMyUserFragment.setActivity(this);
        mUserCenterFragment.setActivity(this);
    }

    @Override
    protected void startInvoke() {
        // The users tab is the one shown on every creation, including after a re-creation.
        showTab(true);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not mMyUserTab, which leaves mUserCenterTab, selects the user center.
        showTab(v == mMyUserTab);
    }

    private void showTab(boolean myUser) {
        // Show and hide keep both fragments added, so switching tabs does not recreate their views
        // or lose their state.
        getFragmentManager().beginTransaction().show(myUser ? mMyUserFragment : mUserCenterFragment)
                .hide(myUser ? mUserCenterFragment : mMyUserFragment).commit();
        // The tab not shown is dimmed.
        mMyUserTab.setAlpha(myUser ? 1f : 0.5f);
        mUserCenterTab.setAlpha(myUser ? 0.5f : 1f);
    }
}
