/*
 * Tuning row with an icon, a name, a seek bar, a value label and an optional link checkbox. The
 * bar's progress, as a fraction of its max, is mapped into minValue..maxValue and shown in the
 * label. Drag start and stop, user-made changes and checkbox toggles go to a single optional
 * OnSeekPercentChangedListener. The setters take a 0..1 fraction and scale it to the bar's max.
 */
package com.zenlelor.library.activity.model.edge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;
import android.support.v7.content.res.AppCompatResources;

import music.audio.effect.equalizer.R;

import com.zenlelor.library.view.HorizontalSeekBar2;

import util.ViewBackgrounds;

public class ShapeTuneItemView extends ConstraintLayout implements HorizontalSeekBar2.OnSeekChangeListener, View.OnClickListener {
    private final LinearLayout checkboxParent;
    private final ImageView checkBox;
    private final TextView checkBoxText;
    private final ImageView iconView;
    private final HorizontalSeekBar2 seekBar;
    private final TextView sizeText;
    /**
     * The bounds come from attributes, defaulting to 0 and 10. Without attributes both stay 0, so
     * the label always shows 0.
     */
    private int maxValue;
    private int minValue;
    /**
     * At most one listener at a time, and it may be null. Every callback checks for null before
     * using it.
     */
    private OnSeekPercentChangedListener seekPercentListener;

    public ShapeTuneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ConstraintLayout.inflate(context, R.layout.layout_lighting_full_item, this);
        iconView = findViewById(R.id.full_item_icon);
        TextView nameText = findViewById(R.id.full_item_name);
        seekBar = findViewById(R.id.full_item_seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        sizeText = findViewById(R.id.full_item_size);
        checkboxParent = findViewById(R.id.full_item_checkbox_parent);
        checkboxParent.setOnClickListener(this);
        checkBox = findViewById(R.id.full_item_checkbox);
        checkBoxText = findViewById(R.id.full_item_checkbox_text);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SHAPE_TUNE_ITEM);
            // The indexes follow the order of R.styleable.SHAPE_TUNE_ITEM, not the order of the
            // lines here.
            int iconId = array.getResourceId(1, -1);
            String name = array.getString(4);
            int minValue = array.getInt(3, 0);
            int maxValue = array.getInt(2, 10);
            boolean showCheckbox = array.getBoolean(0, false);
            array.recycle();
            if (iconId != -1) {
                iconView.setImageDrawable(AppCompatResources.getDrawable(context, iconId));
            }
            nameText.setText(name);
            // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
            checkboxParent.setVisibility(showCheckbox ? View.VISIBLE : View.INVISIBLE);
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
    }

    /**
     * The checkbox's selected flag is the checked state. The listener hears every change, from
     * clicks and from setCheckBox alike.
     */
    private void setCheckedState(boolean checked) {
        checkBox.setSelected(checked);
        checkBoxText.setText(checked ? R.string.edge_radius_unlink : R.string.edge_radius_link);
        if (seekPercentListener != null) {
            seekPercentListener.onCheckChanged(checkBox, checked);
        }
    }

    /**
     * Linear interpolation from min to max, rounded. Example: min=2, max=10, fraction 0.25 gives
     * round(8 × 0.25 + 2) = 4. Fractions outside 0..1 extrapolate past the bounds.
     */
    public static int lerpValue(int min, int max, float fraction) {
        return Math.round((max - min) * fraction + min);
    }

    @Override
    public void onStartTracking(HorizontalSeekBar2 bar) {
        if (seekPercentListener != null) {
            seekPercentListener.onDragStateChanged(this, true);
        }
    }

    @Override
    public void onStopTracking(HorizontalSeekBar2 bar) {
        if (seekPercentListener != null) {
            seekPercentListener.onDragStateChanged(this, false);
        }
    }

    @Override
    public void onProgressChanged(HorizontalSeekBar2 seekBar, int progress, boolean fromUser) {
        // Example: progress 25 of max 100 with bounds 2 and 10 gives 0.25, and the label shows 4.
        float percent = ((float) progress / seekBar.getMax());
        sizeText.setText(String.valueOf(lerpValue(minValue, maxValue, percent)));
        // The label follows every change, but the listener hears only user changes, so setProgress
        // does not echo back to it.
        if (fromUser && seekPercentListener != null) {
            seekPercentListener.onPercentChanged(this, percent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the checkbox container is registered for clicks, and clicking it flips the current
        // selected state.
        if (v == checkboxParent) {
            setCheckedState(!checkBox.isSelected());
        }
    }

    public void setCheckBox(boolean checked) {
        setCheckedState(checked);
    }

    public void setIconBackground(Drawable drawable) {
        ViewBackgrounds.setBackground(iconView, drawable);
    }

    public void setOnSeekPercentChangedListener(OnSeekPercentChangedListener listener) {
        seekPercentListener = listener;
    }

    public void setProgress(float progress) {
        // The scaled value is truncated, not rounded. For example, 0.257 with max 100 gives
        // progress 25.
        seekBar.setProgress((int) (seekBar.getMax() * progress));
    }

    public void setProgressAnimation(float progress) {
        // Same scaling as setProgress, but the bar animates to the target.
        seekBar.setProgressAnimation((int) (seekBar.getMax() * progress));
    }

    /**
     * The view argument is this item, so one listener can serve several rows. onCheckChanged
     * receives the checkbox image instead.
     */
    public interface OnSeekPercentChangedListener {
        void onDragStateChanged(View view, boolean dragging);

        void onPercentChanged(View view, float progress);

        void onCheckChanged(ImageView buttonView, boolean checked);
    }
}
