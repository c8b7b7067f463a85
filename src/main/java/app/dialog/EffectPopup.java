/*
 * Shows a dropdown list of equalizer effects below an anchor view. Tapping a row applies that
 * effect, and a long press opens the save-preset dialog for it. show loads the effect list without
 * its first entry and builds a ListView backed by the inner adapter. It sizes a PopupWindow from
 * the widest name and the space left under the anchor, then scrolls to the current effect. The
 * popup, adapter, bottom offset and selected index stay on the instance, so refreshEffects,
 * updateOffset, isShowing and dismiss act on the popup from the last show call.
 */
package app.dialog;

import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.ImageViewCompat;

import app.equalizer.helper.EqualizerDataHelper;
import app.theme.Theme;
import app.theme.ThemeApplier;
import app.util.StatusBarUtil;
import com.zenlelor.library.activity.base.BaseActivity;
import com.ijoysoft.equalizer.entity.Effect;

import java.util.List;

import app.compat.ResourceCompat;
import app.math.MathUtil;
import util.ColorStates;
import util.DisplayUtil;
import util.DpUtil;
import util.EffectUtil;
import util.ListUtil;
import util.ViewBackgrounds;

import music.audio.effect.equalizer.R;

public class EffectPopup {
    private final BaseActivity activity;
    /**
     * Extra space in pixels kept free below the popup. show and updateOffset set it, and
     * calculateHeight reads it; zero or less selects a fixed 70dp margin instead.
     */
    private int bottomOffset;
    private final LayoutInflater inflater;
    private PopupWindow popupWindow;
    private EffectAdapter adapter;
    /**
     * Position of the current effect in the last loaded list, or -1 until one matches. Only
     * loadEffects writes it, and show clamps -1 to 0 before scrolling.
     */
    private int selectedIndex = -1;

    private class EffectAdapter extends BaseAdapter {
        private List<Effect> effects;

        /**
         * One holder is created per inflated row and rebound to other effects as the list scrolls,
         * so the click handlers read the effect field at click time rather than at creation.
         */
        private class EffectViewHolder implements View.OnClickListener, View.OnLongClickListener {
            private Effect effect;
            private final View itemView;
            private final ImageView iconView;
            private final TextView nameView;

            EffectViewHolder(View view) {
                this.itemView = view;
                this.iconView = view.findViewById(R.id.effect_item_icon);
                this.nameView = view.findViewById(R.id.effect_item_name);
                Theme theme = ThemeApplier.getInstance().getTheme();
                // The name and the icon share one state list: the panel color normally and the
                // theme's error color in the selected state.
                int panelColor = ThemeApplier.getPanelColor(theme);
                int selectedColor = theme.getErrorColor();
                this.nameView.setTextColor(ColorStates.createSelectedColors(panelColor, selectedColor));
                ImageViewCompat.setImageTintList(this.iconView, ColorStates.createSelectedColors(panelColor, selectedColor));
                this.itemView.setTag(this);
                this.itemView.setOnClickListener(this);
                this.itemView.setOnLongClickListener(this);
            }

            private boolean isItemView(View view) {
                return view == this.itemView;
            }

            void bind(Effect effect) {
                this.effect = effect;
                this.iconView.setImageResource(effect.getIconResId());
                this.nameView.setText(effect.getName());
                Effect curSettingEffect = EqualizerDataHelper.getInstance().getCurrentEffect();
                // Passes whether this row's effect matches the helper's current effect, together
                // with a check that accepts only this row's root view.
                ViewBackgrounds.applyBackground(this.itemView, EffectUtil.isSameEffect(this.effect, curSettingEffect), view -> isItemView(view));
            }

            public void onClick(View view) {
                // Tapping the row that is already selected does nothing. Any other row closes the
                // popup first and then applies its effect through the helper.
                if (!view.isSelected()) {
                    EffectPopup.this.popupWindow.dismiss();
                    EqualizerDataHelper.getInstance().setEqualizer(this.effect);
                }
            }

            /**
             * A long press always closes the popup and consumes the event. The save dialog is
             * shown only while the activity is not destroyed.
             */
            public boolean onLongClick(View view) {
                EffectPopup.this.popupWindow.dismiss();
                if (!EffectPopup.this.activity.isDestroyed()) {
                    SavePresetDialog.newInstanceForEffect(this.effect).show(EffectPopup.this.activity.getSupportFragmentManager(), null);
                }
                return true;
            }
        }

        public EffectAdapter(List<Effect> effects) {
            this.effects = effects;
        }

        public Effect getItem(int position) {
            return this.effects.get(position);
        }

        public void setEffects(List<Effect> effects) {
            this.effects = effects;
            notifyDataSetChanged();
        }

        public int getCount() {
            return ListUtil.getSize(this.effects);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is offered. Otherwise it takes the holder from
         * the view's tag and rebinds it to the effect at this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            EffectViewHolder holder;
            if (convertView == null) {
                convertView = EffectPopup.this.inflater.inflate(R.layout.layout_effect_item, parent, false);
                holder = new EffectViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (EffectViewHolder) convertView.getTag();
            }
            holder.bind(getItem(position));
            return convertView;
        }
    }

    public EffectPopup(BaseActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * The height is the space from the anchor's bottom edge to the usable screen bottom, minus the
     * bottom margin and the status bar height. Example: anchor bottom at 300px, usable height
     * 2000px, offset 100px, 10dp = 30px and status bar 75px give 2000 - 300 - 130 - 75 = 1495px.
     */
    private int calculateHeight(View attachView) {
        int[] location = new int[2];
        attachView.getLocationOnScreen(location);
        int bottom = this.bottomOffset > 0 ? DpUtil.dpToPx(attachView.getContext(), 10.0f) + this.bottomOffset : DpUtil.dpToPx(attachView.getContext(), 70.0f);
        return ((DisplayUtil.getAvailableHeight(attachView.getContext(), true) - (location[1] + attachView.getHeight())) - bottom) - StatusBarUtil.getStatusBarHeight(attachView.getContext());
    }

    /**
     * Returns null for an empty list, otherwise the list without its first entry. The removal
     * shifts every index down by one, so selectedIndex is searched after it. If no id matches the
     * current effect, selectedIndex keeps its earlier value.
     */
    private List<Effect> loadEffects() {
        List<Effect> list = EqualizerDataHelper.getInstance().getEffectList();
        if (list.isEmpty()) {
            return null;
        }
        list.remove(0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == EqualizerDataHelper.getInstance().getCurrentEffect().getId()) {
                this.selectedIndex = i;
                break;
            }
        }
        return list;
    }

    public void refreshEffects() {
        // Updates the rows only when a non-null list loads and an adapter exists from an earlier
        // show call.
        if (loadEffects() != null && this.adapter != null) {
            this.adapter.setEffects(loadEffects());
        }
    }

    public void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    protected int measureWidth(List<Effect> effects) {
        // Text is measured at 14sp.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DpUtil.spToPx(this.activity, 14.0f));
        float width = 0.0f;
        for (Effect effect : effects) {
            width = Math.max(width, paint.measureText(effect.getName()));
        }
        // The widest name plus a fixed 68dp. Example: names measuring 120px and 180px, with 68dp =
        // 204px, give 180 + 204 = 384px.
        return (int) (width + DpUtil.dpToPx(this.activity, 68.0f));
    }

    public boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    /**
     * Only a popup that is showing gets the new offset and height; a call made while it is hidden
     * changes nothing.
     */
    public void updateOffset(int offset, View anchorView) {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.bottomOffset = offset;
            this.popupWindow.update(anchorView, this.popupWindow.getWidth(), calculateHeight(anchorView));
        }
    }

    /**
     * Does nothing when no effects load. Each call builds a new ListView, adapter and PopupWindow
     * and replaces the ones kept from earlier calls.
     */
    public void show(View anchorView, int offset) {
        List<Effect> effectList = loadEffects();
        if (effectList != null) {
            this.bottomOffset = offset;
            final ListView listView = new ListView(this.activity);
            listView.setDividerHeight(0);
            listView.setVerticalScrollBarEnabled(false);
            listView.setScrollBarSize(DpUtil.dpToPx(this.activity, 2.0f));
            this.adapter = new EffectAdapter(effectList);
            listView.setAdapter(this.adapter);
            // Width is the widest name plus 68dp, clamped by the anchor's width and 0.66 of the
            // screen width.
            this.popupWindow = new PopupWindow(listView, MathUtil.clamp(measureWidth(effectList), anchorView.getWidth(), (int) (DisplayUtil.getScreenWidth(this.activity) * 0.66f)), calculateHeight(anchorView), true);
            this.popupWindow.setBackgroundDrawable(ResourceCompat.getDrawable(this.activity, ThemeApplier.getInstance().getTheme().getDialogBackground()));
            this.popupWindow.setAnimationStyle(R.style.popup_window_anim_style);
            this.popupWindow.setTouchable(true);
            // Touches outside the popup dismiss it.
            this.popupWindow.setOutsideTouchable(true);
            // The showAsDropDown overload that takes a gravity exists from KitKat on; with END it
            // lines up the popup's end edge with the anchor's end edge. Older versions use the
            // default start alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.popupWindow.showAsDropDown(anchorView, 0, 0, GravityCompat.END);
            } else {
                this.popupWindow.showAsDropDown(anchorView);
            }
            // The scroll is posted so it runs after the list has been laid out with its rows. A
            // selectedIndex of -1 scrolls to the top.
            listView.post(new Runnable() {
                public void run() {
                    listView.setSelectionFromTop(Math.max(EffectPopup.this.selectedIndex, 0), 0);
                }
            });
        }
    }
}
