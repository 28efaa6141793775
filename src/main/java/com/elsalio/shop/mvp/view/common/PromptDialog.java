/*
 * Shows a centred notice built in code, whose title, message, button text and cancelable flag
 * travel in the fragment arguments set by newInstance. onCreateView assembles the card through the
 * static build and button helpers, which ConfirmDialog also uses for its two-button row. A click
 * that repeats too fast is dropped; otherwise the dialog closes and then tells its host.
 */
package com.elsalio.shop.mvp.view.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseDialog;
import com.elsalio.shop.util.ScreenUtils;
import com.elsalio.shop.util.Views;

/**
 * A notice with one button. The button closes it and hands the dialog's tag to the host's
 * Callback (the parent fragment, else the activity).
 */
public class PromptDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Arguments rather than fields, so a dialog the framework re-creates through the empty
     * constructor still has its texts.
     */
    public static PromptDialog newInstance(String title, String message, String buttonText, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("button", buttonText);
        args.putBoolean("cancelable", cancelable);
        PromptDialog fragment = new PromptDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public PromptDialog() {
        // A touch outside never closes it, and the window wraps its content, so the minimum width
        // set in build decides the narrowest size.
        super(Gravity.CENTER, false, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable means BACK does not close it either; the button is the only way out.
        setCancelable(requireArguments().getBoolean("cancelable"));
    }

    /**
     * The views are built in code (onCreateView), so there is no layout.
     */
    @Override
    public int layoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // BaseDialog's onCreateView is not called here, so the 0 from layoutResId is never
        // inflated.
        LinearLayout root = build(requireContext(), args.getString("title"), args.getString("message"));
        button(root, args.getString("button"), R.color.colorF65252).setOnClickListener(this);
        return root;
    }

    @Override
    public void initView(Context context, View rootView) {
    }

    @Override
    public void onClick(View v) {
        // The last-tap record in Views is shared by all views, so only a second tap on this same
        // button within the interval is ignored.
        if (Views.isFastDoubleClick(v)) return;
        // Closing with state loss allowed still works after the host saved its state; the callback
        // runs with the dialog already dismissed.
        dismissAllowingStateLoss();
        // The parent fragment comes before the activity; when neither implements Callback, the
        // click only closes the dialog. The tag is null after show(manager).
        if (getParentFragment() instanceof Callback) ((Callback) getParentFragment()).onPrompt(getTag());
        else if (getActivity() instanceof Callback) ((Callback) getActivity()).onPrompt(getTag());
    }

    /**
     * A white card with the title and the message above a row of buttons; the row is the last
     * child, where button() adds to.
     */
    static LinearLayout build(Context context, String title, String message) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Multiplied before dividing, in whole numbers: a width of 1080 gives 3240 / 4 = 810.
        root.setMinimumWidth(ScreenUtils.width * 3 / 4);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ScreenUtils.dp10);
        root.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(ScreenUtils.dp20, ScreenUtils.dp20, ScreenUtils.dp20, ScreenUtils.dp10);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(ScreenUtils.dp20, 0, ScreenUtils.dp20, ScreenUtils.dp20);
        root.addView(messageView);

        // Left empty and horizontal by default, so button() can place buttons side by side.
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        return root;
    }

    /**
     * Adds a button that shares the row's width evenly with the others.
     */
    static TextView button(LinearLayout root, String text, int colorRes) {
        // The row must be root's last child, so this works only on a layout from build with
        // nothing added after the row.
        LinearLayout buttons = (LinearLayout) root.getChildAt(root.getChildCount() - 1);
        TextView button = new TextView(root.getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(ContextCompat.getColor(root.getContext(), colorRes));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, ScreenUtils.dp15, 0, ScreenUtils.dp15);
        // Width 0 with weight 1 splits the row evenly: one button fills it, two get half each.
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public interface Callback {
        /**
         * Receives the dialog's tag, not a choice.
         */
        void onPrompt(String result);
    }
}
