package base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.compat.ResourceCompat;
import app.theme.ThemeApplier;

/**
 * Base of the app's dialogs: a window without title on the theme's panel, 85% of the screen's
 * short side wide and centred, or full width at the bottom when getDialogWidth gives
 * MATCH_PARENT. Subclasses build their content in onCreateView and adjust the window through the
 * hooks.
 */
public abstract class BaseDialog extends DialogFragment {
    protected FragmentActivity activity;
    /** The host, as a Context. */
    protected Context context;
    /** The host's requested orientation before getDialogOrientation changed it. */
    private int hostOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(isDialogCancelable());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(isDialogCancelable());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(createBackground());
            window.setSoftInputMode(getSoftInputMode());
        }
        applyConfiguration(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
    }

    private void applyConfiguration(Configuration config) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            int width = getDialogWidth(config);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(width == ViewGroup.LayoutParams.MATCH_PARENT ? Gravity.BOTTOM : Gravity.CENTER);
        }
        int orientation = getDialogOrientation(config);
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_BEHIND && activity != null) {
            if (hostOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
                hostOrientation = activity.getRequestedOrientation();
            }
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (hostOrientation != ActivityInfo.SCREEN_ORIENTATION_BEHIND && activity != null) {
            activity.setRequestedOrientation(hostOrientation);
            hostOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
    }

    /**
     * The window's soft input mode (WindowManager.LayoutParams.SOFT_INPUT_*).
     */
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
    }

    /**
     * The screen orientation the host takes while the dialog shows; SCREEN_ORIENTATION_BEHIND
     * keeps the host's own.
     */
    protected int getDialogOrientation(Configuration newConfig) {
        return ActivityInfo.SCREEN_ORIENTATION_BEHIND;
    }

    /**
     * The window width in pixels, or MATCH_PARENT.
     */
    protected int getDialogWidth(Configuration newConfig) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.85f);
    }

    /**
     * Whether BACK and a tap outside close the dialog.
     */
    protected boolean isDialogCancelable() {
        return false;
    }

    /**
     * The window background: the current theme's panel.
     */
    protected Drawable createBackground() {
        return ResourceCompat.getDrawable(context, ThemeApplier.getInstance().getTheme().getDialogBackground());
    }
}
