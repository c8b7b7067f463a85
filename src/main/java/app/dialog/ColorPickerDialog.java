/*
 * Lets the user pick a color for an edge entity and writes it back, using a picker view, an
 * old/new color panel pair and an editable hex field. The picker and the hex field feed each
 * other. A picker change rewrites the hex text through onColorChanged, and typed hex moves the
 * picker through afterTextChanged; ignoreHexUpdate stops that second path from echoing back into
 * the field. selectedColor follows the latest picker color. Select, or a click on the new panel,
 * stores it through saveColor, which also adds the entity to or removes it from the shared palette
 * depending on fromType.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenlelor.library.entity.EdgeEntity;
import com.zenlelor.library.view.colorpicker.ColorPanelView;
import com.zenlelor.library.view.colorpicker.ColorPickerView;

import base.BaseDialog;
import util.DisplayUtil;
import common.KeyboardUtil;

import music.audio.effect.equalizer.R;

import edge.EdgeLightPalette;
import app.util.ColorParser;
import app.util.DeviceTypeUtil;
import app.theme.ThemeApplier;

public class ColorPickerDialog extends BaseDialog implements View.OnClickListener, ColorPickerView.OnColorChangedListener, TextWatcher {
    /**
     * Packs the entity and fromType into the arguments, which onCreateView reads back. fromType 0
     * makes saveColor add the entity to the palette, 1 makes it remove it, and any other value
     * only sets the color.
     */
    public static ColorPickerDialog newInstance(EdgeEntity entity, int fromType) {
        ColorPickerDialog colorEditDialog = new ColorPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        bundle.putInt("fromType", fromType);
        colorEditDialog.setArguments(bundle);
        return colorEditDialog;
    }

    private ColorPanelView newColorPanel;
    private EdgeEntity entity;
    private int fromType;
    private ColorPickerView colorPicker;
    private EditText hexEdit;
    /**
     * Starts as the entity's color and follows every onColorChanged; it stays 0 when no entity was
     * passed.
     */
    private int selectedColor;

    /**
     * 是否忽略hex更新，用于由hex输入框改变颜色时不要再自动刷新hex输入框的值
     */
    private boolean ignoreHexUpdate;

    /**
     * The color is set on the entity before the palette call, so the palette receives the entity
     * with its new color.
     */
    private void saveColor(int newColor) {
        entity.setColor(newColor);
        if (fromType == 0) {
            EdgeLightPalette.getInstance().add(entity);
        } else if (fromType == 1) {
            EdgeLightPalette.getInstance().remove(entity);
        }
    }

    /**
     * Writes eight uppercase hex digits with alpha first; the int bits print unsigned, so
     * 0xFF00FF00 becomes FF00FF00.
     */
    private void updateHexText(int color) {
        hexEdit.setText(String.format("%08X", color));
    }

    @Override
    protected int getSoftInputMode() {
        // The keyboard stays hidden when the dialog opens and only comes up when the hex field
        // gains focus.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            entity = getArguments().getParcelable("entity");
            fromType = getArguments().getInt("fromType");
            if (entity != null) {
                selectedColor = entity.getColor();
            }
        }
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_select).setOnClickListener(this);

        colorPicker = view.findViewById(R.id.cpv_color_picker_view);
        colorPicker.setAlphaSliderVisible(true);
        colorPicker.setColor(selectedColor, true);

        // The listener is set after the initial setColor, so setting the starting color cannot
        // call onColorChanged.
        colorPicker.setOnColorChangedListener(this);
        // The old panel keeps the starting color for comparison; only the new panel follows later
        // changes.
        ColorPanelView oldColorPanel = view.findViewById(R.id.cpv_color_panel_old);
        oldColorPanel.setColor(selectedColor);

        newColorPanel = view.findViewById(R.id.cpv_color_panel_new);
        newColorPanel.setColor(selectedColor);
        newColorPanel.setOnClickListener(this);

        hexEdit = view.findViewById(R.id.cpv_hex);
        hexEdit.addTextChangedListener(this);
        hexEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获取焦点时弹出键盘
                    KeyboardUtil.showKeyboard(hexEdit, activity);
                }
            }
        });
        // Runs while the field has no focus, so afterTextChanged ignores it and the picker is not
        // moved.
        updateHexText(selectedColor);
        view.setOnTouchListener(touchListener);
        ThemeApplier.getInstance().applyCurrentTheme(view);
        return view;
    }

    /**
     * Attached to the root view. A touch there while the hex field has focus drops the focus and
     * the keyboard and consumes the touch; any other touch passes on.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // hide the soft keyboard when touched outside.
            if (v != hexEdit && hexEdit.hasFocus()) {
                hexEdit.clearFocus();
                KeyboardUtil.hideKeyboard(hexEdit, activity);
                hexEdit.clearFocus();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // Cancel dismisses without saving and select saves selectedColor. A click on the new panel
        // saves only when the panel still shows selectedColor; clicks from any other view are
        // ignored.
        int id = v.getId();
        if (id != R.id.cpv_color_panel_new) {
            if (id == R.id.dialog_button_cancel) {
                dismiss();
                return;
            } else if (id != R.id.dialog_button_select) {
                return;
            }
        } else if (newColorPanel.getColor() != selectedColor) {
            return;
        }
        saveColor(selectedColor);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected int getDialogOrientation(Configuration newConfig) {
        // Large-screen tablets let the dialog follow the device orientation; everything else keeps
        // the base class choice.
        if (DisplayUtil.isLargeScreen(newConfig) && DeviceTypeUtil.isTablet(activity)) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        return super.getDialogOrientation(newConfig);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only text typed into the focused field counts; programmatic updates made while it is
        // unfocused do not move the picker.
        if (hexEdit.isFocused()) {
            String hex = s.toString();
            int color = ColorParser.parseHexColor(hex);
            // Equal colors are skipped. When the color does change, ignoreHexUpdate tells
            // onColorChanged not to overwrite the text being typed.
            if (color != colorPicker.getColor()) {
                ignoreHexUpdate = true;
                colorPicker.setColor(color, true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onColorChanged(int newColor) {
        selectedColor = newColor;
        if (newColorPanel != null) {
            newColorPanel.setColor(newColor);
        }
        // A picker change made while the hex field is being edited rewrites the text, then closes
        // the keyboard and drops focus, so picker input takes over from typing.
        if (!ignoreHexUpdate && hexEdit != null) {
            updateHexText(newColor);
            if (hexEdit.hasFocus()) {
                KeyboardUtil.hideKeyboard(hexEdit, activity);
                hexEdit.clearFocus();
            }
        }
        // Cleared on every callback, so only the one change started from the hex field skips the
        // text update.
        ignoreHexUpdate = false;
    }
}
