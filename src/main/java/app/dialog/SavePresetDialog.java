/*
 * Saves the current equalizer effect under a new name, or renames or deletes an existing one,
 * chosen by the target argument: 0 is a new save and anything else edits the passed effect. Both
 * factories put a target and an effect in the arguments, which onCreateView reads to set the
 * title, button text, delete visibility and starting name. The text watcher methods share
 * cursorPos and beforeLength to cut back any input beyond 80 characters. Saving works on a copy of
 * the effect and hands it to EqualizerDataHelper to add or rename, while delete goes through a
 * separate confirmation dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ijoysoft.equalizer.entity.Effect;

import java.util.ArrayList;
import java.util.List;

import base.BaseDialog;
import util.ToastUtil;
import common.KeyboardUtil;

import music.audio.effect.equalizer.R;

import app.equalizer.helper.EqualizerDataHelper;
import app.theme.ThemeApplier;
import app.util.DeviceTypeUtil;

public class SavePresetDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    /**
     * Captures whatever effect the helper reports as current when this is called.
     */
    public static SavePresetDialog newInstanceForTarget(int target) {
        SavePresetDialog savePresetDialog = new SavePresetDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        bundle.putParcelable("effect", EqualizerDataHelper.getInstance().getCurrentEffect());
        savePresetDialog.setArguments(bundle);
        return savePresetDialog;
    }

    /**
     * Always edit mode, for the given effect.
     */
    public static SavePresetDialog newInstanceForEffect(Effect effect) {
        SavePresetDialog savePresetDialog = new SavePresetDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", 1);
        bundle.putParcelable("effect", effect);
        savePresetDialog.setArguments(bundle);
        return savePresetDialog;
    }

    private EditText nameEdit;
    private int targetType;
    private Effect effect;
    private ImageView clearButton;
    /**
     * Start index of the latest change, set in onTextChanged and read in afterTextChanged.
     */
    int cursorPos = 0;
    /**
     * Text length before the latest change, set in beforeTextChanged.
     */
    int beforeLength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            targetType = getArguments().getInt("target");
            effect = getArguments().getParcelable("effect");
        }
        View view = inflater.inflate(R.layout.dialog_edit_save,
                container, false);
        TextView title = view.findViewById(R.id.dialog_title);
        TextView cancelButton = view.findViewById(R.id.dialog_button_cancel);
        TextView deleteButton = view.findViewById(R.id.dialog_button_delete);
        TextView renameButton = view.findViewById(R.id.dialog_button_rename);
        // Assigned before the watcher is added and the text is set, since onTextChanged shows or
        // hides it.
        clearButton = view.findViewById(R.id.dialog_edit_clear);

        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        nameEdit = view.findViewById(R.id.dialog_edittext);
        nameEdit.addTextChangedListener(this);
        KeyboardUtil.showKeyboard(nameEdit, activity);

        if (targetType == 0) {
            title.setText(R.string.zenlelor_save);
            deleteButton.setVisibility(View.GONE);
            renameButton.setText(R.string.zenlelor_save);
            List<Effect> effectList = EqualizerDataHelper.getInstance().getEffectList();
            // The first entry is dropped before the names are collected, so its name never blocks
            // a candidate.
            effectList.remove(0);
            List<String> names = new ArrayList<>(effectList.size());
            for (Effect item : effectList) {
                names.add(item.getName());
            }
            String newName = activity.getString(R.string.zenlelor_new_effect) + " ";
            int i = 1;
            // Picks the lowest free number after the prefix. If the names contain prefix+"1" and
            // prefix+"2", the field starts with prefix+"3".
            while (names.contains(newName + i)) {
                i += 1;
            }
            newName = newName + i;
            nameEdit.setText(newName);
        } else {
            title.setText(R.string.zenlelor_edit);
            // Built-in effects cannot be deleted, so their delete button stays hidden.
            deleteButton.setVisibility(effect.isBuiltIn() ? View.GONE : View.VISIBLE);
            renameButton.setText(R.string.zenlelor_edit_rename);
            nameEdit.setText(effect.getName());
        }
        // The whole starting name is selected, so typing replaces it.
        Selection.selectAll(nameEdit.getText());
        ThemeApplier.getInstance().applyCurrentTheme(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardUtil.hideKeyboard(nameEdit, activity);
        super.onDismiss(dialog);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        cursorPos = start;
        clearButton.setVisibility(nameEdit.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        int currentLength = s.length();
        // Cuts the overflow out of the newly typed part. For example, pasting 5 characters at
        // position 10 into 78 gives 83. cursorEnd is then 5 + 10 = 15 and start is 15 - 3 = 12, so
        // characters 12 to 15 are removed and the text is 80 long.
        if (currentLength > 80) {
            int cursorEnd = (currentLength - beforeLength) + cursorPos; // 新输入内容末尾的位置
            int start = cursorEnd - (currentLength - 80);    // 每次超出的部分就是要删除的字符串长度
            Editable editable = s.delete(start, cursorEnd);
            nameEdit.setText(editable.toString());
            // Setting the text moves the cursor, so it is put back where the cut began.
            nameEdit.setSelection(start);
            ToastUtil.show(activity, R.string.preset_input_max_tips);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.dialog_button_delete:
                // This dialog closes before the confirmation dialog opens.
                dismiss();
                showDeleteConfirm();
                break;
            case R.id.dialog_button_cancel:
                dismiss();
                break;
            case R.id.dialog_button_rename:
                // Trimmed first, so a blank name shows an error and keeps the dialog open.
                String newName = nameEdit.getText().toString().trim();
                if (newName.isEmpty()) {
                    ToastUtil.show(activity, R.string.zenlelor_edit_input_error);
                } else if (!EqualizerDataHelper.getInstance().hasEffectNamed(newName)) {
                    dismiss();
                    // Works on a copy, so the effect held by this dialog keeps its old name until
                    // the helper stores the new one.
                    Effect workEffect = effect.copy();
                    workEffect.setName(newName);
                    // Target 0 adds a new effect; any other target renames the existing one.
                    if (targetType == 0) {
                        EqualizerDataHelper.getInstance().addEqualizer(workEffect);
                    } else {
                        EqualizerDataHelper.getInstance().renameEqualizer(workEffect);
                    }
                } else {
                    ToastUtil.show(activity, R.string.name_exist);
                }
                break;
            case R.id.dialog_edit_clear:
                if (nameEdit != null) {
                    nameEdit.setText("");
                }
                break;
        }
    }

    /**
     * The confirmation can also be dismissed by the back key or an outside touch, not only by the
     * negative button.
     */
    private void showDeleteConfirm() {
        DialogBuilder.DialogParams params = DeviceTypeUtil.createDialogParams(activity);
        params.title = getString(R.string.delete_effect_hint);
        params.positiveText = getString(R.string.delete);
        params.positiveListener = (dialog, which) -> onDeleteConfirmed(dialog, which);
        params.negativeText = getString(R.string.cancel);
        params.negativeListener = (dialog, which) -> onDeleteCancelled(dialog, which);
        params.cancelable = true;
        params.canceledOnTouchOutside = true;
        DialogBuilder.show(activity, params);
    }

    /**
     * Closes the confirmation dialog, then removes the effect this dialog was created for.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        DialogHelper.dismiss();
        EqualizerDataHelper.getInstance().removeEqualizer(effect);
        ToastUtil.show(activity, R.string.reset_success);
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        DialogHelper.dismiss();
    }

    @Override
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
    }
}
