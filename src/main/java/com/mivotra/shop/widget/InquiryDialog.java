/*
 * A yes/no dialog whose message and button labels are set by chained calls, each of which returns
 * the dialog. A click calls the given listener but doesn't dismiss the dialog, so any listener
 * that should close it must call dismiss itself.
 */
package com.mivotra.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.mivotra.shop.R;

/**
 * 询问对话框
 */
public class InquiryDialog extends Dialog {

    private final TextView messageView;
    private final Button yesButton;
    private final Button noButton;

    public InquiryDialog(Context context) {
        super(context);
        // The layout must be set before the lookups below, or they find no views.
        setContentView(R.layout.dialog_inquiry);
        messageView = findViewById(R.id.message);
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
    }

    public InquiryDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public InquiryDialog setNoOnclickListener(String text, onNoOnclickListener listener) {
        noButton.setText(text);
        noButton.setOnClickListener(v -> listener.onNoClick());
        return this;
    }

    /**
     * Calling this again replaces both the label and the earlier listener.
     */
    public InquiryDialog setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesButton.setText(text);
        yesButton.setOnClickListener(v -> listener.onYesClick());
        return this;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
