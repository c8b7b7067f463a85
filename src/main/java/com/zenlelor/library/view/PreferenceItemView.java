/*
 * Builds a settings row in code from styled attributes: a title and a hidden summary stacked in a
 * weighted column, then an optional SwitchCompat. With a prefKey, the row mirrors a boolean in a
 * shared preferences file. refresh reads that boolean into the selected state, which the switch
 * copies. A click flips the boolean, writes it, reselects the row and calls the listener. Without
 * a key, a click only does the normal click handling.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import music.audio.effect.equalizer.R;

/**
 * A settings row: a title, a summary shown once set and an optional switch that shows the row's
 * selected state. A row with a key keeps its own on/off flag under that key: a tap flips and
 * stores it, then tells the listener.
 */
public class PreferenceItemView extends LinearLayout {
    /** The file the rows' flags are kept in, the one app.util.Preferences uses. */
    private static final String PREFERENCE_FILE = "equalizer_preference";

    private final TextView summaryView;
    private final SwitchCompat switchView;
    private final String key;
    private final boolean defaultValue;
    private PreferenceChangedListener listener;

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceItemView);
        String title = a.getString(R.styleable.PreferenceItemView_prefTitle);
        key = a.getString(R.styleable.PreferenceItemView_prefKey);
        defaultValue = a.getBoolean(R.styleable.PreferenceItemView_prefDefaultValue, false);
        // The switch shows by default only when a key is given, since only keyed rows have a flag
        // to show.
        boolean showSwitch = a.getBoolean(R.styleable.PreferenceItemView_prefSwitch, key != null);
        a.recycle();

        setOrientation(HORIZONTAL);
        setClickable(true);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView titleView = new TextView(context);
        titleView.setTag("equalizerText");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(title);
        texts.addView(titleView);
        summaryView = new TextView(context);
        summaryView.setTag("equalizerTextExtra");
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        summaryView.setVisibility(GONE);
        texts.addView(summaryView);

        if (showSwitch) {
            switchView = new SwitchCompat(context);
            switchView.setTag("switchCompat");
            // Neither clickable nor focusable, so a tap on the switch goes to the row's
            // performClick, where the flag is stored.
            switchView.setClickable(false);
            switchView.setFocusable(false);
            addView(switchView);
        } else {
            switchView = null;
        }
        // Reads the stored flag before activation, so the switch starts in the stored position.
        refresh();
        // Enables the title, summary and switch through setChildrenEnabled.
        setActivated(true);
    }

    private SharedPreferences preferences() {
        return getContext().getApplicationContext().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Shows the stored flag again (rows with a key).
     */
    public void refresh() {
        if (key != null) {
            // A missing entry reads as prefDefaultValue, which is false when the attribute is not
            // given.
            setSelected(preferences().getBoolean(key, defaultValue));
        }
    }

    public void setOnPreferenceChangedListener(PreferenceChangedListener listener) {
        this.listener = listener;
    }

    public void setSummery(int resId) {
        // Setting a summary also shows it, since it starts hidden.
        summaryView.setText(resId);
        summaryView.setVisibility(VISIBLE);
    }

    public void setSummeryVisible(boolean visible) {
        summaryView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (switchView != null) {
            switchView.setChecked(selected);
        }
    }

    /** A row shows as on until it is told otherwise; shown off, it still takes taps. */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Recurses only into nested LinearLayouts; children inside other ViewGroup kinds keep
        // their own enabled state.
        setChildrenEnabled(this, activated);
    }

    private static void setChildrenEnabled(LinearLayout parent, boolean enabled) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof LinearLayout) {
                setChildrenEnabled((LinearLayout) child, enabled);
            }
        }
    }

    @Override
    public boolean performClick() {
        if (key != null) {
            // The new value is the opposite of the displayed state, which refresh sets from the
            // stored one.
            boolean checked = !isSelected();
            // apply writes to disk in the background but updates the in-memory value at once, so a
            // refresh right after reads the new value.
            preferences().edit().putBoolean(key, checked).apply();
            setSelected(checked);
            if (listener != null) {
                listener.onPreferenceChanged(this, checked);
            }
        }
        // super.performClick runs for every row, keyed or not, so an OnClickListener also fires,
        // after the preference listener.
        return super.performClick();
    }

    public interface PreferenceChangedListener {
        void onPreferenceChanged(PreferenceItemView view, boolean checked);
    }
}
