/*
 * Builds the dialog's whole layout in code in the constructor: a vertical column of title, message
 * and a row of two equal-width buttons, cancel on the left and confirm on the right. Each button
 * only forwards its click to the listener given through setClicklistener. Neither button dismisses
 * the dialog, so the listener has to do that. The listener has to be set before any button is
 * pressed.
 */
package com.valredor.yundihealth.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and confirm/cancel buttons that report to a ClickListenerInterface.
 */
public class Confirm_Cancel_Dialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private ClickListenerInterface mClickListener;

    public Confirm_Cancel_Dialog(Context context, String title, String content, String confirmText,
                                 String cancelText, boolean cancelable, int theme) {
        super(context, theme);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When false, the back key does not close the dialog.
        setCancelable(cancelable);
        // 16 dp converted to pixels: density 2.0 gives 32, and density 1.5 gives 24.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // The size is in sp.
        titleView.setTextSize(18);
        layout.addView(titleView);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        // Vertical padding separates the message from the title above and the buttons below.
        contentView.setPadding(0, pad, 0, pad);
        layout.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.doCancel();
            }
        });
        Button confirm = new Button(context);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.doConfirm();
            }
        });
        // Width 0 with weight 1 on each button splits the row evenly between the two.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }
}
