/*
 * Lists the available home-screen widgets in a grid. Tapping an item tries to pin that widget
 * through AppWidgetManager. If the brand is excluded or pinning is unavailable, a tips dialog is
 * shown. The pin request carries a broadcast PendingIntent for "action_widget_add_success", which
 * a receiver registered for this activity's lifetime turns into a success toast. The column count
 * follows screen width and orientation, and theme changes recolor the toolbar.
 */
package com.zenlelor.library.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.Toolbar;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityWidgetIpad;
import com.lb.library.AndroidUtil;

import java.util.List;

import util.DisplayUtil;
import util.ToastUtil;
import util.DpUtil;
import util.DrawableUtil;
import util.ViewBackgrounds;
import util.PendingFlags;

import music.audio.effect.equalizer.R;

import app.util.StatusBarUtil;
import app.util.DeviceTypeUtil;
import app.util.Throttle;

import app.dialog.WidgetTipsDialog;

import widget.WidgetItem;

import app.theme.Theme;
import app.theme.ThemeApplier;

import app.compat.ResourceCompat;

import events.ThemeChangedEvent;

import adapter.SingleSpaceDecoration;

public class ActivityWidget extends BaseActivity {

    // 不支持在小米、魅族、vivo、酷派手机上申请添加桌面小部件
    private final String[] unsupportedBrands = {"xiaomi", "Meizu", "vivo", "coolpad"};
    /**
     * Created and registered in initViews, unregistered in onDestroy.
     */
    private AddSuccessReceiver receiver;
    private View statusBarSpace;
    private Toolbar toolbar;
    private View titleLayout;
    private RecyclerView recyclerView;

    /**
     * Returns false below Android O or when the launcher cannot pin; otherwise it returns
     * requestPinAppWidget's own result.
     */
    private boolean requestPinWidget(Context context, Class cls) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
            ComponentName componentName = new ComponentName(context, cls);
            Intent intent = new Intent("action_widget_add_success");
            // The callback broadcast uses request code 0 and the flags from PendingFlags, and
            // reaches AddSuccessReceiver through the shared action string.
            return appWidgetManager.requestPinAppWidget(componentName, null, PendingIntent.getBroadcast(context, 0, intent, PendingFlags.getFlags()));
        }
        return false;
    }

    private boolean isPinUnsupported() {
        String manufacturer = Build.MANUFACTURER;
        // An empty or missing manufacturer counts as unsupported.
        if (TextUtils.isEmpty(manufacturer)) {
            return true;
        }
        for (String brand : unsupportedBrands) {
            // Both sides are lower-cased, so a manufacturer of "XIAOMI" matches "xiaomi".
            if (brand.toLowerCase().equals(manufacturer.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private void setAddSuccessReceiver(boolean register) {
        // Registering creates a new receiver each time. Unregistering happens only when a receiver
        // exists.
        if (register) {
            receiver = new AddSuccessReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_widget_add_success");
            registerReceiver(receiver, intentFilter);
            return;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void updateColumns(boolean wide) {
        // A new layout manager replaces the old one: 3 columns when wide, otherwise 2.
        recyclerView.setLayoutManager(
                new GridLayoutManager(this, wide ? 3 : 2));
    }

    public static void launch(Context context) {
        Class<?> cls = DisplayUtil.isTablet(context) ? ActivityWidgetIpad.class : ActivityWidget.class;
        AndroidUtil.start(context, cls);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        statusBarSpace = findViewById(R.id.status_bar_space);
        // Devices without a status bar hide the spacer instead of sizing it.
        if (DeviceTypeUtil.hasNoStatusBar(this)) {
            ViewBackgrounds.setGone(statusBarSpace, true);
        } else {
            StatusBarUtil.setupStatusBarSpace(this, statusBarSpace);
        }
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.widget);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityWidget.this.onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_activity_setting);
        titleLayout = rootView.findViewById(R.id.title_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new SingleSpaceDecoration(DpUtil.dpToPx(this, 8)));
        // At creation only the wide-screen check is used; orientation is considered later in
        // onConfigurationChanged.
        updateColumns(DisplayUtil.isWideScreen(this));
        WidgetAdapter adapter = new WidgetAdapter(getLayoutInflater());
        // Stable ids rely on getItemId returning the position.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // The list is filled after the adapter is attached; until then items is null.
        adapter.setItems(DeviceTypeUtil.getWidgetItems());
        setAddSuccessReceiver(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Wide screens or landscape orientation give 3 columns, otherwise 2.
        updateColumns(DisplayUtil.isWideScreen(this) || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the receiver registered in initViews.
        setAddSuccessReceiver(false);
    }

    @Override
    public void onThemeChange(ThemeChangedEvent event) {
        super.onThemeChange(event);
        // The title and the back icon both take the new theme's switch color.
        toolbar.setTitleTextColor(event.getTheme().getSwitchColor());
        Drawable drawable = ResourceCompat.getDrawable(this, R.drawable.vector_menu_back);
        if (drawable != null) {
            // The drawable is wrapped so DrawableCompat can apply a tint list on every API level.
            Drawable tinted = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(tinted, ColorStateList.valueOf(event.getTheme().getSwitchColor()));
            toolbar.setNavigationIcon(tinted);
        }
    }

    private static class AddSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the pin-success action shows the toast.
            if (intent != null && "action_widget_add_success".equals(intent.getAction())) {
                ToastUtil.show(context, R.string.dlg_add_widget_success, Toast.LENGTH_SHORT);
            }
        }
    }

    private class WidgetAdapter extends RecyclerView.Adapter<WidgetHolder> {
        private final LayoutInflater inflater;
        private List<WidgetItem> items;

        WidgetAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void onBindViewHolder(WidgetHolder holder, int position) {
            // Each holder gets the item at its position in the list set by setItems.
            holder.bind(items.get(position));
        }

        @Override
        public WidgetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WidgetHolder(inflater.inflate(R.layout.activity_widget_item, parent, false));
        }

        public void setItems(List<WidgetItem> newItems) {
            items = newItems;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the stable id, which holds as long as the list is not
            // reordered.
            return position;
        }
    }

    private class WidgetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        WidgetItem item;
        ImageView image;
        TextView title;

        WidgetHolder(View view) {
            super(view);
            image = view.findViewById(R.id.widget_image);
            title = view.findViewById(R.id.widget_title);
            view.setOnClickListener(this);
            // The theme is read once when the holder is created, so its ripple and title color
            // stay as they were then.
            Theme theme = ThemeApplier.getInstance().getTheme();
            int overlayColor = theme.getOverlayColor();
            // Ripple background with the overlay color and 6 dp corners.
            int radius = DpUtil.dpToPx(ActivityWidget.this, 6);
            ViewBackgrounds.setBackground(
                    view.findViewById(R.id.widget_item),
                    DrawableUtil.createRippleDrawable(overlayColor, overlayColor, radius));
            title.setTextColor(theme.getSwitchColor());
        }

        public void bind(WidgetItem widgetItem) {
            item = widgetItem;
            // The first item's icon is redrawn at 90 %. Example: a 200×100 source becomes 180×90,
            // with sizes truncated by the cast.
            if (getAdapterPosition() == 0) {
                Bitmap source = BitmapFactory.decodeResource(getResources(), item.getIconRes());
                Bitmap scaled = Bitmap.createBitmap((int) (source.getWidth() * 0.9d), (int) (source.getHeight() * 0.9d), source.getConfig());
                Canvas canvas = new Canvas(scaled);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Matrix matrix = new Matrix();
                matrix.setScale(0.9f, 0.9f);
                // The matrix scales the source into a bitmap already cut to the smaller size, so
                // nothing is cropped.
                canvas.drawBitmap(source, matrix, paint);
                image.setImageBitmap(scaled);
            } else {
                image.setImageResource(item.getIconRes());
            }
            title.setText(item.getTitle());
        }

        @Override
        public void onClick(View view) {
            // Does nothing within 500 ms of a click. Otherwise it tries to pin unless the brand is
            // excluded, and falls back to the tips dialog when pinning is skipped or refused.
            if (Throttle.allowClick()) {
                if (!ActivityWidget.this.isPinUnsupported()) {
                    if (requestPinWidget(ActivityWidget.this, item.getReceiverClass())) {
                        return;
                    }
                }
                // The tips dialog is shown without a tag.
                new WidgetTipsDialog().show(getSupportFragmentManager(), null);
            }
        }
    }
}
