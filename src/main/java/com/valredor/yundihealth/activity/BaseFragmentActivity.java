/*
 * Runs the four steps in a fixed order after super.onCreate, so widgets exist before fragments are
 * set up and both exist before startInvoke begins work.
 */
package com.valredor.yundihealth.activity;

import android.os.Bundle;

/**
 * Screen built in four steps: setContenView, initWidget, initFragments, startInvoke.
 */
public abstract class BaseFragmentActivity extends BasisActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContenView();
        initWidget();
        initFragments();
        startInvoke();
    }

    protected abstract void setContenView();

    protected abstract void initWidget();

    protected abstract void initFragments();

    protected abstract void startInvoke();
}
