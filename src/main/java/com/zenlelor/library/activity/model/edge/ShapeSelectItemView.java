/*
 * Selectable item that stacks an icon above a label in a vertical, horizontally centered
 * LinearLayout. It inflates its child layout into itself and fills the icon and label from XML
 * attributes. Two setters restyle it afterwards: one sets the icon background and one sets the
 * label color.
 */
package com.zenlelor.library.activity.model.edge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.content.res.AppCompatResources;

import music.audio.effect.equalizer.R;

import util.ViewBackgrounds;

public class ShapeSelectItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView nameText;

    public ShapeSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.inflate(context, R.layout.layout_lighting_screen_item, this);
        iconView = findViewById(R.id.screen_item_icon);
        nameText = findViewById(R.id.screen_item_name);

        // When built from code without attributes, the inflated layout's own icon and text stay
        // unchanged.
        if (attrs != null) {
            // Indexes 0 and 1 follow the order of R.styleable.SHAPE_SELECT_ITEM. Reordering that
            // array changes which attribute is read here.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SHAPE_SELECT_ITEM);
            // -1 means no icon attribute was given, and the layout's default image is kept.
            int iconId = array.getResourceId(0, -1);
            String name = array.getString(1);
            // The values are already copied out, so the array can be recycled before they are
            // used.
            array.recycle();
            if (iconId != -1) {
                iconView.setImageDrawable(AppCompatResources.getDrawable(context, iconId));
            }
            // A missing name attribute gives null, which TextView shows as empty text.
            nameText.setText(name);
        }
    }

    public void setIconBackground(Drawable drawable) {
        ViewBackgrounds.setBackground(iconView, drawable);
    }

    public void setTextColor(ColorStateList colorStateList) {
        nameText.setTextColor(colorStateList);
    }
}
