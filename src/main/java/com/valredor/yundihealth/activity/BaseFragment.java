/*
 * Splits onCreateView into steps for subclasses. onCreate(inflater, container, state) builds and
 * returns the view, initWidget wires its widgets, and startInvoke starts work on the ready view,
 * which is then returned to the framework. lazyLoad and setActivity are left to subclasses.
 * openActivity starts another activity from the host, with optional extras.
 */
package com.valredor.yundihealth.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment built from onCreate(inflater, container, state), then initWidget and startInvoke on that view.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreate(inflater, container, savedInstanceState);
        initWidget(view);
        startInvoke(view);
        return view;
    }

    public abstract View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initWidget(View view);

    protected abstract void startInvoke(View view);

    protected abstract void lazyLoad();

    public abstract void setActivity(BaseFragmentActivity activity);

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
