package com.ijoysoft.equalizer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.PlayerState;
import app.theme.Theme;
import app.theme.ThemeApplier;
import event.VisualizerData;
import music.audio.effect.equalizer.R;
import util.PendingFlags;

/**
 * The equalizer widget of the home screen: the on/off switch, the current effect with previous
 * and next, and the visualizer bars, in the current theme's widget drawables. It redraws every
 * placed widget on the app's APPWIDGET_UPDATE broadcast (EqualizerDataHelper.updateWidget, which
 * names no widget ids) and after its own button actions.
 */
public class EqualizerWidget extends AppWidgetProvider {
    private static final String ACTION_SWITCH = "action_widget_switch";
    private static final String ACTION_PREVIOUS = "action_widget_previous";
    private static final String ACTION_NEXT = "action_widget_next";
    /** One bar per FFT bin, from the lowest above DC. */
    private static final int BARS = 12;
    /** The FFT magnitude that lights a whole bar. */
    private static final float FULL_MAGNITUDE = 48f;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        EqualizerDataHelper helper = EqualizerDataHelper.getInstance();
        if (ACTION_SWITCH.equals(action)) {
            helper.setAudioEffectEnabled(!helper.isEqualizerEnabled(), true);
        } else if (ACTION_PREVIOUS.equals(action) || ACTION_NEXT.equals(action)) {
            helper.setNextEqualizer(ACTION_PREVIOUS.equals(action));
        } else if (!AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                || intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            super.onReceive(context, intent);
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, EqualizerWidget.class)));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        if (ids.length > 0) {
            manager.updateAppWidget(ids, buildViews(context));
        }
    }

    private static RemoteViews buildViews(Context context) {
        EqualizerDataHelper helper = EqualizerDataHelper.getInstance();
        Theme theme = ThemeApplier.getInstance().getTheme();
        boolean enabled = helper.isEqualizerEnabled();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_equalizer);
        views.setInt(R.id.widget_root, "setBackgroundResource", theme.getWidgetBackground());
        views.setImageViewResource(R.id.widget_title, theme.getWidgetTitleImage());
        views.setImageViewResource(R.id.widget_switch, theme.getSelectorDrawableIds()[enabled ? 1 : 0]);
        views.setContentDescription(R.id.widget_switch, context.getString(enabled ? R.string.notify_turn_off : R.string.notify_turn_on));
        views.setInt(R.id.widget_effect, "setBackgroundResource", enabled ? theme.getWidgetEffectOnBackground() : theme.getWidgetEffectOffBackground());
        views.setTextViewText(R.id.widget_effect_name, helper.getCurrentEffect().getName(context));
        views.setTextColor(R.id.widget_effect_name, theme.getSwitchColor());
        VisualizerData data = helper.getVisualizerState();
        boolean showing = data != null && helper.isVisualizerEnabled() && PlayerState.isPlaying();
        addBars(context, theme, views, showing ? data.getData() : null);
        views.setOnClickPendingIntent(R.id.widget_switch, action(context, ACTION_SWITCH));
        views.setOnClickPendingIntent(R.id.widget_previous, action(context, ACTION_PREVIOUS));
        views.setOnClickPendingIntent(R.id.widget_next, action(context, ACTION_NEXT));
        return views;
    }

    /**
     * One bar per bin of the FFT capture (DC, Nyquist, then real/imaginary pairs): the theme's off
     * panel, lit from the bottom with its on panel as loud as the bin; all off without a capture.
     */
    private static void addBars(Context context, Theme theme, RemoteViews views, byte[] fft) {
        int barHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_bar_height);
        views.removeAllViews(R.id.widget_visualizer);
        for (int i = 0; i < BARS; i++) {
            float level = fft == null || fft.length < 2 * BARS + 2 ? 0
                    : Math.min(1f, (float) Math.hypot(fft[2 * i + 2], fft[2 * i + 3]) / FULL_MAGNITUDE);
            RemoteViews bar = new RemoteViews(context.getPackageName(), R.layout.widget_equalizer_bar);
            bar.setInt(R.id.widget_bar, "setBackgroundResource", theme.getPanelDrawableIds()[1]);
            bar.setImageViewResource(R.id.widget_bar, theme.getPanelDrawableIds()[0]);
            bar.setViewPadding(R.id.widget_bar, 0, Math.round((1 - level) * barHeight), 0, 0);
            views.addView(R.id.widget_visualizer, bar);
        }
    }

    private static PendingIntent action(Context context, String action) {
        Intent intent = new Intent(context, EqualizerWidget.class).setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingFlags.getFlags());
    }
}
