/*
 * Builds the edge-lighting screen in initViews from Preferences and EdgeLightPalette, then writes
 * each change straight back to Preferences and notifies EdgeLightPalette so the lights follow.
 * Preset swatches are created in code, one for each colour set on every palette page. The user's
 * colours are rebuilt as rows in onPaletteChanged. After each change, updateSelection works out
 * again from Preferences which swatch, own-colour preview, orientation and allowed-apps item is
 * selected. The radius and speed rows report through the seek listener, and the end of a drag or a
 * change to the unlink checkbox resets the lighting.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.AndroidUtil;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityEdgeLightingIpad;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;
import com.zenlelor.library.entity.EdgeEntity;
import com.zenlelor.library.view.EdgeLightColorPreView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ColorPickerDialog;
import app.dialog.RenameDialog;
import app.theme.ThemeApplier;
import app.util.DeviceTypeUtil;
import app.util.EdgeUtils;
import app.util.OverlayPermission;
import app.util.Preferences;
import app.util.StatusBarUtil;
import edge.EdgeLightPalette;
import edge.EdgeLightPresets;
import music.audio.effect.equalizer.R;
import util.DisplayUtil;
import util.DpUtil;

/**
 * The edge-lighting settings screen: the lighting switch, the preset palettes, the user's own
 * colours (added through ColorPickerDialog, renamed through RenameDialog), the rotation, allowed
 * apps, radius and speed rows, and the screen's own edge light as a preview that shows whether or
 * not music plays.
 */
public class ActivityEdgeLighting extends BaseActivity implements View.OnClickListener, ShapeTuneItemView.OnSeekPercentChangedListener {
    /** The radius row's range in dp, as its tuneMax says. */
    private static final int MAX_RADIUS = 40;

    /**
     * Holds only preset swatches, in page order, so a child's index is the preset position stored
     * in Preferences.
     */
    private GridLayout presetGroup;
    /**
     * The combined preview of the user's colours; tapping it chooses them over a preset.
     */
    private EdgeLightColorPreView ownColors;
    /**
     * One row for each user colour, in getUserColors order; onClick finds a row's entity by the
     * row's index.
     */
    private LinearLayout colorGroup;
    /**
     * These items show the stored choice through their selected state, which updateSelection sets.
     */
    private View clockwiseItem;
    private View anticlockwiseItem;
    private View allowedAppsItem;
    private ShapeTuneItemView radiusItem;
    private ShapeTuneItemView speedItem;

    public static void launch(Context context) {
        // Tablets open ActivityEdgeLightingIpad instead of this screen.
        Class<?> cls = DisplayUtil.isTablet(context) ? ActivityEdgeLightingIpad.class : ActivityEdgeLighting.class;
        AndroidUtil.start(context, cls);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setupStatusBarSpace(this, rootView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.edge_lighting);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        SwitchCompat lightingSwitch = rootView.findViewById(R.id.edge_lighting_switch);
        lightingSwitch.setChecked(Preferences.getInstance().isLightingEnabled());
        // Each toggle is saved at once and EdgeLightPalette is told of the visibility change.
        lightingSwitch.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            Preferences.getInstance().setLightingEnable(checked);
            EdgeLightPalette.getInstance().notifyVisibilityChanged(checked);
            // The lighting shows over other apps only with the overlay permission: ask for it.
            if (checked && !DeviceTypeUtil.hasOverlayPermission(this)) {
                OverlayPermission.showPermissionDialog(this, null, null);
            }
        });

        presetGroup = rootView.findViewById(R.id.edge_preset_group);
        EdgeLightPalette palette = EdgeLightPalette.getInstance();
        // All pages go into the one grid; for example, two pages of six sets give twelve swatches
        // with indices 0 to 11, and those indices are the stored preset positions.
        for (int page = 0; page < palette.getPageCount(); page++) {
            for (int[] colors : palette.getPalette(page)) {
                EdgeLightColorPreView item = new EdgeLightColorPreView(this, null);
                // The tag lets the theme code recognise the swatch.
                item.setTag("colorGroupItem");
                int padding = DpUtil.dpToPx(this, 6);
                item.setPadding(padding, padding, padding, padding);
                item.setPreviewColors(toEntities(colors));
                item.setOnClickListener(this);
                // Undefined row and column specs let the grid place swatches in order, and width 0
                // with column weight 1 splits each row evenly among its columns.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                params.width = 0;
                params.height = DpUtil.dpToPx(this, 36);
                presetGroup.addView(item, params);
            }
        }
        ownColors = rootView.findViewById(R.id.edge_own_colors);
        ownColors.setOnClickListener(this);
        colorGroup = rootView.findViewById(R.id.edge_color_group);
        rootView.findViewById(R.id.edge_color_add).setOnClickListener(this);

        clockwiseItem = rootView.findViewById(R.id.edge_orientation_clockwise);
        anticlockwiseItem = rootView.findViewById(R.id.edge_orientation_anticlockwise);
        allowedAppsItem = rootView.findViewById(R.id.edge_allowed_apps);
        clockwiseItem.setOnClickListener(this);
        anticlockwiseItem.setOnClickListener(this);
        allowedAppsItem.setOnClickListener(this);

        radiusItem = rootView.findViewById(R.id.edge_radius);
        // onPercentChanged writes the radius back through lerpValue over 0 to MAX_RADIUS.
        radiusItem.setProgress(Preferences.getInstance().getEdgeRadius() / MAX_RADIUS);
        // The checkbox mirrors the stored unlink-radius choice; onCheckChanged saves it.
        radiusItem.setCheckBox(Preferences.getInstance().isUnlinkRadius());
        radiusItem.setOnSeekPercentChangedListener(this);
        speedItem = rootView.findViewById(R.id.edge_speed);
        // The stored speed, degrees per millisecond, is the bar's fraction.
        speedItem.setProgress(Preferences.getInstance().getDegreesSpeed());
        speedItem.setOnSeekPercentChangedListener(this);
        // updateSelection needs the preset grid filled first; onPaletteChanged then builds the
        // user's rows and calls it again.
        updateSelection();
        onPaletteChanged();
    }

    /**
     * Only colours are set, so the preview entities carry no names.
     */
    private static List<EdgeEntity> toEntities(int[] colors) {
        List<EdgeEntity> entities = new ArrayList<>(colors.length);
        for (int color : colors) {
            EdgeEntity entity = new EdgeEntity();
            entity.setColor(color);
            entities.add(entity);
        }
        return entities;
    }

    private void updateSelection() {
        boolean usePreset = Preferences.getInstance().isUsePresetEdge();
        int position = Preferences.getInstance().getPresetEdgePosition();
        for (int i = 0; i < presetGroup.getChildCount(); i++) {
            // At most one swatch is selected, and none while the user's colours are in use or when
            // the stored position is past the last swatch.
            presetGroup.getChildAt(i).setSelected(usePreset && i == position);
        }
        ownColors.setSelected(!usePreset);
        // The light turns clockwise while the rotate orientation is off (EdgeLightingView.reset).
        clockwiseItem.setSelected(!Preferences.getInstance().isRotateOrientation());
        anticlockwiseItem.setSelected(Preferences.getInstance().isRotateOrientation());
        allowedAppsItem.setSelected(Preferences.getInstance().isAllowedApps());
    }

    /**
     * The user's colours changed (added, renamed) or the choice between them and a preset: the
     * list and the selection follow.
     */
    @Override
    public void onPaletteChanged() {
        List<EdgeEntity> colors = EdgeLightPresets.getInstance().getUserColors();
        ownColors.setPreviewColors(colors);
        // Cleared first, so the rows match the current list one to one and their indices match it.
        colorGroup.removeAllViews();
        for (EdgeEntity entity : colors) {
            TextView row = new TextView(this, null, 0, R.style.EdgeColorItem);
            row.setTag("edgeColorItem");
            row.setText(entity.getName());
            ColorDrawable swatch = new ColorDrawable(entity.getColor());
            // ColorDrawable has no intrinsic size, so these bounds give the swatch its 24 dp
            // square; setCompoundDrawables uses the bounds as they are set.
            swatch.setBounds(0, 0, DpUtil.dpToPx(this, 24), DpUtil.dpToPx(this, 24));
            row.setCompoundDrawables(swatch, null, null, null);
            row.setOnClickListener(this);
            colorGroup.addView(row);
            // Each new row gets the current theme, which it would otherwise miss because it is
            // created after the screen was themed.
            ThemeApplier.getInstance().applyCurrentTheme(row);
        }
        updateSelection();
    }

    @Override
    public void onClick(View v) {
        Preferences preferences = Preferences.getInstance();
        // Checked by parent first, so any swatch or row is matched by its container before the id
        // and identity checks.
        if (v.getParent() == presetGroup) {
            preferences.setUsePresetEdge(true);
            // The child index is the preset position; see presetGroup.
            preferences.setPresetEdgePosition(presetGroup.indexOfChild(v));
            EdgeLightPalette.getInstance().notifyPaletteChanged();
        } else if (v == ownColors) {
            preferences.setUsePresetEdge(false);
            EdgeLightPalette.getInstance().notifyPaletteChanged();
        } else if (v.getParent() == colorGroup) {
            // The row's index is used as the list index, which holds because onPaletteChanged adds
            // the rows in getUserColors order.
            EdgeEntity entity = EdgeLightPresets.getInstance().getUserColors().get(colorGroup.indexOfChild(v));
            RenameDialog.newInstance(entity).show(getSupportFragmentManager(), "RenameDialog");
        } else if (v.getId() == R.id.edge_color_add) {
            EdgeEntity entity = new EdgeEntity();
            // The new colour is named from the existing user colours and starts as opaque white
            // before the picker opens.
            entity.setName(EdgeUtils.nextEdgeName(EdgeLightPresets.getInstance().getUserColors()));
            entity.setColor(0xFFFFFFFF);
            ColorPickerDialog.newInstance(entity, 0).show(getSupportFragmentManager(), "ColorPickerDialog");
        } else if (v == clockwiseItem || v == anticlockwiseItem) {
            // Stores true for anticlockwise and false for clockwise, then restarts the lights with
            // the new direction.
            preferences.setRotateOrientation(v == anticlockwiseItem);
            updateSelection();
            EdgeLightPalette.getInstance().notifyLightingReset();
        } else if (v == allowedAppsItem) {
            // A plain toggle; unlike the colour choices, it sends no palette or lighting
            // notification.
            preferences.setAllowedApps(!preferences.isAllowedApps());
            updateSelection();
        }
    }

    /**
     * ShapeTuneItemView reports true when a drag starts and false when it stops: the lights start
     * again with the new value once the drag ends.
     */
    @Override
    public void onDragStateChanged(View view, boolean dragging) {
        // Values are saved on every move while dragging, but the lights restart only once, when
        // the drag ends.
        if (!dragging) {
            EdgeLightPalette.getInstance().notifyLightingReset();
        }
    }

    @Override
    public void onPercentChanged(View view, float progress) {
        if (view == radiusItem) {
            Preferences.getInstance().setEdgeRadius(ShapeTuneItemView.lerpValue(0, MAX_RADIUS, progress));
        } else {
            // Any view other than the radius row is the speed row, whose fraction is stored
            // unchanged.
            Preferences.getInstance().setDegreesSpeed(progress);
        }
    }

    @Override
    public void onCheckChanged(ImageView buttonView, boolean checked) {
        Preferences.getInstance().setUnlinkRadius(checked);
        // Changing the unlink-radius choice restarts the lights at once, since there is no drag to
        // wait for.
        EdgeLightPalette.getInstance().notifyLightingReset();
    }

    /**
     * The screen's light is the preview of the settings: it shows while lighting is on, whether
     * or not music plays.
     */
    @Override
    protected boolean forceLightingState() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edge_lighting;
    }
}
