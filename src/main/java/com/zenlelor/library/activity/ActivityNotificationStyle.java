/*
 * Lets the user choose between two notification layouts, shown as picture cards in a grid, and
 * saves the choice only once notification permission is granted. initViews builds the toolbar and
 * the grid, reads the saved style into selectedStyle and fills the adapter from a background task.
 * A tap records the style in selectedStyle first; without permission it opens a dialog that
 * requests it, and onResume later saves the pending selectedStyle once permission exists.
 * Orientation changes rebuild the column count and spacing through updateLayout.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import event.PlayStateEvent;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.ToolbarUtils;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityNotificationStyleIpad;
import com.lb.library.AndroidUtil;

import app.theme.ThemeApplier;
import app.util.DeviceTypeUtil;
import app.util.Preferences;
import app.util.StatusBarUtil;

import model.StyleItem;

import java.util.ArrayList;
import java.util.List;

import util.DisplayUtil;
import util.DpUtil;
import util.ThemeUtil;

import music.audio.effect.equalizer.R;

import permission.PermissionManager;
import permission.PermissionType;

import app.dialog.DialogBuilder;
import app.dialog.DialogHelper;

import task.BackgroundExecutor;

import adapter.BaseAdapter2;
import adapter.GridSpaceDecoration;
import adapter.SingleSpaceDecoration;

import org.greenrobot.eventbus.Subscribe;

import events.ThemeChangedEvent;

public class ActivityNotificationStyle extends BaseActivity {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * The decoration currently attached, kept so updateLayout can remove it before adding the next
     * one.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private StyleAdapter styleAdapter;
    /**
     * Style id the user last tapped or the stored one; it may be ahead of the stored preference
     * while permission is missing.
     */
    private int selectedStyle = 0;
    /**
     * Fetched lazily by hasNotificationPermission, so every caller, including view holders bound
     * early, gets a non-null manager.
     */
    private PermissionManager permissionManager;

    /**
     * 检查通知权限
     */
    private boolean hasNotificationPermission() {
        if (permissionManager == null) {
            permissionManager = PermissionManager.getInstance();
        }
        // Any state other than STATE_GRANTED counts as no permission.
        return permissionManager.check(this, PermissionType.NOTIFICATION).getState() == PermissionType.STATE_GRANTED;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_style;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        StatusBarUtil.setupStatusBarSpace(this, findViewById(R.id.status_bar_space));
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.notification_style);
        toolbar.setNavigationOnClickListener(this::navigateBack);
        toolbar.inflateMenu(R.menu.menu_activity_setting);
        ToolbarUtils.wrapTitleText(toolbar);

        recyclerView = findViewById(R.id.recyclerView);
        styleAdapter = new StyleAdapter(getLayoutInflater());

        // Attaches the layout manager and decoration before the adapter is set, using the current
        // orientation.
        updateLayout(DisplayUtil.isLandscape(ActivityNotificationStyle.this));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(styleAdapter);

        // Starts from the stored style so a return visit with permission does not overwrite it
        // with 0 in onResume.
        selectedStyle = Preferences.getInstance().getNotifyStyle();
        loadStylesAsync();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration is read directly because the resources of the activity may not yet
        // reflect it.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayout(isLandscape);
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        updateEdgeLighting(event.isPlaying());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果有权限，确保通知样式设置被保存
        if (hasNotificationPermission()) {
            // Persists a style tapped while permission was missing, so granting it in the system
            // screen and returning completes the choice.
            Preferences.getInstance().setNotifyStyle(selectedStyle);
            EqualizerDataHelper.getInstance().updateNotification();
        }
        // Rebinds every card because the check marks depend on permission, which may have changed
        // while paused.
        styleAdapter.notifyDataSetChanged();
    }

    @Subscribe
    @Override
    public void onThemeChange(ThemeChangedEvent changedEvent) {
        super.onThemeChange(changedEvent);
        ThemeUtil.applyTheme(this, false);
    }

    private void updateLayout(boolean isLandscape) {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(this, 1);
        }
        // Without removal, each rotation would stack another decoration and add spacing.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }

        // Two columns only on a tablet or foldable in landscape, with 8dp padding on all four
        // sides and 16dp single spacing; every other case gets one column, no padding and a
        // GridSpaceDecoration of 24dp and 16dp.
        if ((DeviceTypeUtil.isTablet(this) || DeviceTypeUtil.isFoldable(this)) && isLandscape) {
            int padding = DpUtil.dpToPx(this, 8.0F);
            int space = DpUtil.dpToPx(this, 16.0F);

            recyclerView.setPadding(padding, padding, padding, padding);
            layoutManager.setSpanCount(2);

            itemDecoration = new SingleSpaceDecoration(space);
        } else {
            int padding = DpUtil.dpToPx(this, 24.0F);
            int space = DpUtil.dpToPx(this, 16.0F);
            recyclerView.setPadding(0, 0, 0, 0);
            layoutManager.setSpanCount(1);

            itemDecoration = new GridSpaceDecoration(padding, space);
        }

        recyclerView.addItemDecoration(itemDecoration);
        // Setting the manager again after the span change makes the list lay out with the new
        // column count.
        recyclerView.setLayoutManager(layoutManager);
    }

    private void navigateBack(View v) {
        onBackPressed();
    }

    private void loadStylesAsync() {
        BackgroundExecutor.execute(this::loadStyles);
    }

    private void loadStyles() {
        // Fixed list of two; ids 0 and 1 are the values stored as the notify style and compared in
        // bind.
        final List<StyleItem> items = new ArrayList<>(2);
        items.add(new StyleItem(0, R.drawable.notify_effect_default_icon));
        items.add(new StyleItem(1, R.drawable.notify_volume_default_icon));

        // The adapter must be changed on the UI thread, so the list is handed back from the
        // background task.
        runOnUiThread(() -> showStyles(items));
    }

    private void showStyles(List<StyleItem> items) {
        styleAdapter.setItems(items);
    }

    private class StyleItemViewHolder extends BaseAdapter2.BaseViewHolder implements View.OnClickListener {
        ImageView icon;
        ImageView checkIcon;
        StyleItem item;

        public StyleItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.notify_style_item_image);
            checkIcon = itemView.findViewById(R.id.notify_style_item_check);
            this.itemView.setOnClickListener(this);
        }

        public void bind(StyleItem item) {
            this.item = item;
            icon.setImageResource(item.iconRes);
            // The check reads the stored preference, not selectedStyle, so a tap without
            // permission shows no check.
            if (hasNotificationPermission() && Preferences.getInstance().getNotifyStyle() == item.id) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Recorded before the permission test so onResume can save it once permission is
            // granted.
            selectedStyle = item.id;
            // 先检查权限
            if (!hasNotificationPermission()) {
                showPermissionDialog(PermissionType.fromCode(PermissionType.NOTIFICATION));
                return;
            }

            // 有权限才保存样式
            if (checkIcon.getVisibility() != View.VISIBLE) {
                // A visible check means this style is already stored, so nothing is saved or
                // refreshed.
                Preferences.getInstance().setNotifyStyle(item.id);
                EqualizerDataHelper.getInstance().updateNotification();
                styleAdapter.notifyDataSetChanged();
            }
        }
    }

    private class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        private List<StyleItem> items;

        public StyleAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setItems(List<StyleItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Zero until loadStyles delivers its list.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Theme is applied on every bind because recycled holders may carry colors from an
            // earlier theme.
            ThemeApplier.getInstance().applyCurrentTheme(holder.itemView);
            ((StyleItemViewHolder) holder).bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ActivityNotificationStyle.StyleItemViewHolder(inflater.inflate(R.layout.activity_notification_style_item, parent, false));
        }
    }


    private void onPermissionDialogConfirmed(PermissionType permissionType, DialogInterface dialog, int which) {
        // Asks for permission through the manager, then closes the dialog opened by
        // showPermissionDialog.
        permissionManager.request(this, permissionType);
        DialogHelper.dismiss();
    }

    private void showPermissionDialog(PermissionType permissionType) {
        // Dialog parameters start from device-specific defaults; only text and the confirm action
        // are set here.
        DialogBuilder.DialogParams params = DeviceTypeUtil.createDialogParams(this);
        params.title = getString(R.string.float_window_permission_title);
        params.message = getString(R.string.notification_permission_tip, permissionType.getName());
        params.positiveText = getString(R.string.permission_open);
        params.negativeText = getString(R.string.cancel);
        params.positiveListener = (dialog, which) -> onPermissionDialogConfirmed(permissionType, dialog, which);
        DialogBuilder.show(this, params);
    }

    public static void start(Context context) {
        // Devices with the pad layout open the pad subclass instead of this activity.
        AndroidUtil.start(context,
                DisplayUtil.isPadLayout(context)
                        ? ActivityNotificationStyleIpad.class
                        : ActivityNotificationStyle.class);
    }
}
