/*
 * Renames an edge lighting preset through a text field capped at 12 characters. The entity comes
 * from the arguments and must be present, because its name fills the field at creation. A valid
 * new name is written to the entity and saved to the presets on a background thread, and the
 * palette is reloaded afterwards through DelayedExecutor. A clear button empties the field and is
 * shown only while the field has text.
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

import com.zenlelor.library.entity.EdgeEntity;

import base.BaseDialog;
import edge.EdgeLightPresets;
import task.BackgroundExecutor;

import util.DelayedExecutor;
import common.EditTextUtil;
import common.KeyboardUtil;
import util.ToastUtil;

import music.audio.effect.equalizer.R;

import app.theme.ThemeApplier;
import edge.EdgeLightPalette;

public class RenameDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    public static RenameDialog newInstance(EdgeEntity entity) {

        RenameDialog renameDialog = new RenameDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        renameDialog.setArguments(bundle);
        return renameDialog;
    }

    private EdgeEntity entity;
    private EditText nameEdit;
    private ImageView clearButton;

    @Override
    protected int getSoftInputMode() {
        // The keyboard is shown as soon as the dialog opens, with the preselected name ready to be
        // overwritten.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            entity = getArguments().getParcelable("entity");
        }

        View view = inflater.inflate(R.layout.dialog_lighting_rename, container, false);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_rename).setOnClickListener(this);
        nameEdit = view.findViewById(R.id.dialog_edittext);
        nameEdit.addTextChangedListener(this);
        clearButton = view.findViewById(R.id.dialog_edit_clear);
        clearButton.setOnClickListener(this);
        EditTextUtil.setMaxLength(nameEdit, 12);
        KeyboardUtil.showKeyboard(nameEdit, activity);
        // Setting the text fires onTextChanged, so clearButton is already assigned here and
        // becomes visible for a non-empty name.
        nameEdit.setText(entity.getName());
        // The whole name is selected, so the first keystroke replaces it.
        Selection.selectAll(nameEdit.getText());
        ThemeApplier.getInstance().applyCurrentTheme(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_rename:
                // Trimmed before checking, so a name of only spaces counts as empty.
                String newName = nameEdit.getText().toString().trim();
                if (newName.isEmpty()) {
                    ToastUtil.show(activity, R.string.zenlelor_edit_input_error);
                } else if (!EdgeLightPresets.getInstance().containsName(newName)) {
                    // Dismissed before the save, which finishes asynchronously.
                    dismiss();
                    entity.setName(newName);
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            EdgeLightPresets.getInstance().update(entity);
                            // The reload is posted only after update returns, so the palette reads
                            // the saved name.
                            DelayedExecutor.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    EdgeLightPalette.getInstance().reload();
                                }
                            });
                        }
                    });
                } else {
                    ToastUtil.show(activity, R.string.name_exist);
                }
                break;
            case R.id.dialog_button_cancel:
                dismiss();
                break;
            case R.id.dialog_edit_clear:
                if (nameEdit != null) {
                    nameEdit.setText("");
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard that the soft input mode kept open.
        KeyboardUtil.hideKeyboard(nameEdit, activity);
        super.onDismiss(dialog);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Hidden for an empty field, so clearing is offered only when there is something to clear.
        clearButton.setVisibility(nameEdit.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
