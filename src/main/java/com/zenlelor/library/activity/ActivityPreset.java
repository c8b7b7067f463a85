/*
 * Lists saved equalizer presets with the first entry left out, highlights the one in use, and lets
 * the user apply, edit or reorder them. loadPresets reads the list on a background thread, drops
 * the first entry, hands the rest to PresetAdapter on the UI thread and can scroll to the current
 * preset. Reordering starts only from a touch on each row's handle: onTouch starts an
 * ItemTouchHelper drag, onItemMove swaps entries in the adapter's list, and onDragFinished writes
 * that list back to EqualizerDataHelper. Effect and effect-list events reload or replace the list.
 */
package com.zenlelor.library.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.ToolbarUtils;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityPresetIpad;
import com.ijoysoft.equalizer.entity.Effect;
import com.lb.library.AndroidUtil;

import app.dialog.SavePresetDialog;
import app.theme.Theme;
import app.theme.ThemeApplier;
import app.util.StatusBarUtil;

import event.EffectEvent;
import event.EffectListChangedEvent;
import event.PlayStateEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import task.BackgroundExecutor;
import util.DisplayUtil;
import util.EffectUtil;
import util.ListUtil;

import music.audio.effect.equalizer.R;

import adapter.BaseAdapter2;
import adapter.DragCallback;
import adapter.DragListener;
import adapter.ItemMoveListener;

public class ActivityPreset extends BaseActivity {
    private RecyclerView recyclerView;
    private PresetAdapter presetAdapter;
    /**
     * Shared by every holder, whose onTouch starts drags through it.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preset;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {

        StatusBarUtil.setupStatusBarSpace(this, findViewById(R.id.status_bar_space));
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.sliding_preset);
        toolbar.setNavigationOnClickListener(this::navigateBack);
        ToolbarUtils.wrapTitleText(toolbar);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        presetAdapter = new PresetAdapter(getLayoutInflater());
        recyclerView.setAdapter(presetAdapter);

        // 只允许通过拖动手柄排序
        DragCallback dragCallback = new DragCallback(null);
        // Long press is off, so a drag can begin only from the handle touch in
        // PresetViewHolder.onTouch.
        dragCallback.setLongPressDragEnabled(false);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // True scrolls to the current preset on first load; later reloads keep the scroll
        // position.
        loadPresets(true);
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    private class PresetAdapter extends BaseAdapter2 implements ItemMoveListener {
        private final LayoutInflater inflater;
        /**
         * List shown, without the first entry of the full effect list; it is swapped in place
         * during a drag.
         */
        private List<Effect> effects;

        PresetAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public PresetViewHolder createHolder(ViewGroup parent, int viewType) {
            return new PresetViewHolder(inflater.inflate(R.layout.activity_preset_item, parent, false));
        }

        @Override
        public void bindHolder(BaseAdapter2.BaseViewHolder holder, int position) {
            ThemeApplier.getInstance().applyCurrentTheme(holder.itemView);
            ((PresetViewHolder) holder).bind(effects.get(position));
        }

        @Override
        public int getDataCount() {
            return ListUtil.getSize(effects);
        }

        public void setEffects(List<Effect> effects) {
            this.effects = effects;
            notifyDataSetChanged();
        }

        public List<Effect> getEffects() {
            return effects;
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Both positions must fall inside the item count, so a move outside the list is
            // ignored instead of throwing.
            if (effects != null
                    && fromPosition > -1
                    && fromPosition < getItemCount()
                    && toPosition > -1
                    && toPosition < getItemCount()) {
                // Swaps the two entries in the data list only; nothing else in this method
                // changes.
                Collections.swap(effects, fromPosition, toPosition);
            }
        }
    }

    private class PresetViewHolder extends BaseAdapter2.BaseViewHolder implements DragListener, View.OnTouchListener, View.OnClickListener {
        private final TextView nameView;
        private Effect effect;

        @SuppressLint("ClickableViewAccessibility")
        PresetViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.preset_item_name);
            // The handle gets a touch listener, not a click listener, so a press on it starts a
            // drag at once.
            itemView.findViewById(R.id.preset_item_menu).setOnTouchListener(this);
            itemView.findViewById(R.id.preset_item_edit).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onDragFinished() {
            itemView.setAlpha(1f);
            // Sends the adapter's reordered list, not a copy, to EqualizerDataHelper when the row
            // is dropped.
            EqualizerDataHelper.getInstance().setEffectList(presetAdapter.getEffects());
        }

        @Override
        public void onDragStarted() {
            // Dims the row while it is being dragged; onDragFinished puts it back to full opacity.
            itemView.setAlpha(0.6f);
        }

        public void bind(Effect effect) {
            this.effect = effect;
            nameView.setText(effect.getName());
            Theme theme = ThemeApplier.getInstance().getTheme();
            // The row matching the current effect takes the accent color; all others take the
            // switch color.
            if (EffectUtil.isSameEffect(EqualizerDataHelper.getInstance().getCurrentEffect(), this.effect)) {
                nameView.setTextColor(theme.getAccentColor());
            } else {
                nameView.setTextColor(theme.getSwitchColor());
            }
        }

        @Override
        public void onClick(View view) {
            // The edit button opens the save dialog for this preset; a tap anywhere else on the
            // row applies it.
            if (view.getId() == R.id.preset_item_edit) {
                if (this.effect != null) {
                    SavePresetDialog.newInstanceForEffect(this.effect).show(getSupportFragmentManager(), null);
                }
            } else {
                EqualizerDataHelper.getInstance().setEqualizer(this.effect);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returns false, leaving the touch unhandled, when there is no animator, layout is
            // being computed, an animation is running or the action is not ACTION_DOWN; otherwise
            // it starts the drag and consumes the event.
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator == null) {
                return false;
            }
            if (recyclerView.isComputingLayout()
                    || animator.isRunning()
                    || event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            } else {
                if (!animator.isRunning()) {
                    itemTouchHelper.startDrag(this);
                }
                return true;
            }
        }
    }

    private void loadPresets(final boolean scrollToCurrent) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<Effect> presets = EqualizerDataHelper.getInstance().getEffectList();
                // The first entry is removed so it never appears here; an empty list is left as it
                // is.
                if (!presets.isEmpty()) {
                    presets.remove(0);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPresets(presets);
                        if (scrollToCurrent) {
                            Effect effect = EqualizerDataHelper.getInstance().getCurrentEffect();
                            // indexOf is -1 when the current effect is not in the shown list, for
                            // example the removed first entry, so no scroll happens.
                            int position = presets.indexOf(effect);
                            if (position >= 0) {
                                recyclerView.scrollToPosition(position);
                            }
                        }
                    }
                });
            }
        });
    }

    private void showPresets(List<Effect> presets) {
        presetAdapter.setEffects(presets);
    }

    @Subscribe
    public void onEqualizerEffectChanged(EffectEvent event) {
        // Reloads so the highlight follows the new current effect, without scrolling.
        loadPresets(false);
    }

    @Subscribe
    public void onEventEffectListChanged(EffectListChangedEvent event) {
        // Copies the event's list before dropping the first entry, so the list carried by the
        // event is not changed.
        final List<Effect> presets = new ArrayList<>(event.getEffects());
        if (!presets.isEmpty()) {
            presets.remove(0);
        }
        showPresets(presets);
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        updateEdgeLighting(event.isPlaying());
    }

    public static void start(Context context) {
        // Devices with the pad layout open the pad subclass instead of this activity.
        AndroidUtil.start(context,
                DisplayUtil.isPadLayout(context)
                        ? ActivityPresetIpad.class
                        : ActivityPreset.class);
    }
}
