/*
 * Shows a message dialog with an image, a text and cancel/ok buttons, where the target argument
 * chooses which image and message appear, and reports the user's choice through ResultListener.
 * Both buttons get rounded pressed/normal backgrounds built in code, with the ok button tinted
 * from the current theme accent. The dialog sits on a fixed light background whatever the theme.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.graphics.ColorUtils;

import base.BaseDialog;
import util.DpUtil;
import util.ColorStates;
import util.ViewBackgrounds;

import music.audio.effect.equalizer.R;

import app.compat.ResourceCompat;
import app.theme.ThemeApplier;

public class MaxVolumeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 0 and 1 select the two content variants; other values keep the layout's own image and text.
     */
    private int target;
    /**
     * Held only in this field and not in the arguments, so it is set with setListener on the
     * instance being shown; when null, clicks just dismiss.
     */
    private ResultListener listener;

    public static MaxVolumeDialog newInstance(int target) {
        MaxVolumeDialog maxVolumeDialog = new MaxVolumeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        maxVolumeDialog.setArguments(bundle);
        return maxVolumeDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            target = getArguments().getInt("target");
        }
        View view = inflater.inflate(R.layout.dialog_max_volume, container, false);
        View cancelButton = view.findViewById(R.id.dialog_button_cancel);
        cancelButton.setOnClickListener(this);
        View okButton = view.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);

        ImageView album = view.findViewById(R.id.dialog_album);
        TextView message = view.findViewById(R.id.dialog_message);
        if (target == 0) {
            album.setImageResource(R.drawable.dialog_max_volume);
            message.setText(R.string.volume_max_message1);
        } else if (target == 1) {
            album.setImageResource(R.drawable.dialog_help_album);
            message.setText(R.string.zenlelor_failed_tip);
        }

        StateListDrawable cancelBackground = new StateListDrawable();
        // The pressed entry is added first because StateListDrawable uses the first entry whose
        // states match.
        cancelBackground.addState(ColorStates.STATE_PRESSED, createRoundedDrawable(activity, 0xff414347));
        cancelBackground.addState(ColorStates.STATE_DEFAULT, createRoundedDrawable(activity, 0xff4e5155));
        // The drawable starts in the default state, so the button shows its normal color before
        // any touch.
        cancelBackground.setState(ColorStates.STATE_DEFAULT);
        ViewBackgrounds.setBackground(cancelButton, cancelBackground);

        int primaryColor = ThemeApplier.getInstance().getTheme().getAccentColor();
        // The pressed ok color is the accent at alpha 200 of 255; an accent of 0xFF2196F3 gives
        // 0xC82196F3.
        int pressedColor = ColorUtils.setAlphaComponent(primaryColor, 200);
        StateListDrawable okBackground = new StateListDrawable();
        okBackground.addState(ColorStates.STATE_PRESSED, createRoundedDrawable(activity, pressedColor));
        okBackground.addState(ColorStates.STATE_DEFAULT, createRoundedDrawable(activity, primaryColor));
        okBackground.setState(ColorStates.STATE_DEFAULT);
        ViewBackgrounds.setBackground(okButton, okBackground);
        return view;
    }

    /**
     * Solid fill with a 10dp corner radius, converted to pixels for the given context.
     */
    private static Drawable createRoundedDrawable(Context context, int color) {
        GradientDrawable rectDrawable = new GradientDrawable();
        rectDrawable.setColor(color);
        rectDrawable.setCornerRadius(DpUtil.dpToPx(context, 10));
        return rectDrawable;
    }

    /** The light panel that the dark message is made for, whatever the theme. */
    @Override
    protected Drawable createBackground() {
        return ResourceCompat.getDrawable(context, R.drawable.dialog_bg_white);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, for either button.
        dismiss();
        if (v.getId() == R.id.dialog_button_cancel) {
            if (listener != null) {
                // Cancel reports true and ok reports false.
                listener.onResult(true);
            }
        } else if (v.getId() == R.id.dialog_button_ok) {
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }

    /**
     * Receives true when the user cancelled and false when the user confirmed.
     */
    public interface ResultListener {
        void onResult(boolean isCancel);
    }
}
