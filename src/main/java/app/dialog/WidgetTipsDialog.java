/*
 * A paged dialog that walks through four picture tips. A caption, a row of dots, and left and
 * right arrows stay in step with the current page. onCreateView builds the tip list, fills the
 * pager adapter and the dot row, then calls onPageSelected(0) to set the first caption, dot and
 * arrow states; the pager calls onPageSelected again on each page change. The root frame keeps an
 * aspect ratio that updateSquare picks from the orientation, both when the view is built and on
 * each configuration change.
 */
package app.dialog;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.AppCompatImageView;
import android.support.v4.widget.ImageViewCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.zenlelor.library.view.square.SquareFactory;
import com.zenlelor.library.view.square.SquareFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.compat.ResourceCompat;
import app.theme.ThemeApplier;
import base.BaseDialog;
import util.ColorStates;
import util.DisplayUtil;
import util.DpUtil;

import music.audio.effect.equalizer.R;

public class WidgetTipsDialog extends BaseDialog implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView tipsView;
    private LinearLayout indicator;
    private SquareFrameLayout squareFrame;

    /**
     * One tip, holding a string resource for the caption and a drawable resource for the page
     * image. The constructor takes the text first and the image second.
     */
    private class TipItem {
        private int tipImage;
        private int tipText;

        public TipItem(int tipText, int tipImage) {
            this.tipText = tipText;
            this.tipImage = tipImage;
        }
    }

    /**
     * Inflates one image page per tip and keeps its own copy of the tip list, which setTips fills.
     */
    private class TipPagerAdapter extends PagerAdapter {
        private final List<TipItem> tips;

        private TipPagerAdapter() {
            this.tips = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return this.tips.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TipItem tip = this.tips.get(position);
            View view = WidgetTipsDialog.this.getLayoutInflater().inflate(R.layout.dialog_widget_item, container, false);
            ((ImageView) view).setImageResource(tip.tipImage);
            // instantiateItem must add the page to the container itself and return a key. The page
            // view serves as its own key, which is why isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Copies the given tips, so later changes to the caller's list reach the pager only
         * through another call.
         */
        public void setTips(List<TipItem> tips) {
            this.tips.clear();
            this.tips.addAll(tips);
            notifyDataSetChanged();
        }
    }

    /**
     * The dialog's own tip list, which gives the captions and the page bounds for onClick and
     * onPageSelected. It is assigned in onCreateView, so those handlers depend on the view having
     * been created.
     */
    private List<TipItem> tips;

    private void updateSquare(Configuration newConfig) {
        if (this.squareFrame != null) {
            // Hands SquareFactory a ratio chosen by orientation: 0.5625 in landscape and 1.56
            // otherwise.
            SquareFactory.SizeCalculator calculator = SquareFactory.createCalculator(0, DisplayUtil.isLandscape(newConfig) ? 0.5625f : 1.56f);
            this.squareFrame.setSquare(calculator);
        }
    }

    /**
     * Each arrow moves one page. A step past either end returns without moving: with four tips,
     * left does nothing on page 0 and right does nothing on page 3. Any other view id is ignored.
     */
    public void onClick(View v) {
        int curItem = 0;
        switch (v.getId()) {
            case R.id.dialog_widget_left:
                curItem = this.pager.getCurrentItem() - 1;
                if (curItem < 0) {
                    return;
                }
                break;
            case R.id.dialog_widget_right:
                curItem = this.pager.getCurrentItem() + 1;
                if (curItem >= this.tips.size()) {
                    return;
                }
                break;
            default:
                return;
        }
        this.pager.setCurrentItem(curItem);
    }

    /** The tips have no close button: BACK and a tap outside close them. */
    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

    /** The light panel that the dark caption, arrows and dots are made for, whatever the theme. */
    @Override
    protected Drawable createBackground() {
        return ResourceCompat.getDrawable(this.context, R.drawable.dialog_bg_white);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSquare(newConfig);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_widget, container, false);
        this.squareFrame = (SquareFrameLayout) view;
        // The ratio is applied right away from the current configuration, since
        // onConfigurationChanged fires only on later changes.
        updateSquare(this.context.getResources().getConfiguration());
        this.tipsView = view.findViewById(R.id.tips);
        this.leftButton = view.findViewById(R.id.dialog_widget_left);
        this.leftButton.setOnClickListener(this);
        this.rightButton = view.findViewById(R.id.dialog_widget_right);
        this.rightButton.setOnClickListener(this);
        // The arrows use a fixed dark tint when enabled and the theme's disabled color when not;
        // onPageSelected switches their enabled state.
        int disabledColor = ThemeApplier.getInstance().getTheme().getDisabledColor();
        ImageViewCompat.setImageTintList(this.leftButton, ColorStates.createEnabledColors(-570425344, disabledColor));
        ImageViewCompat.setImageTintList(this.rightButton, ColorStates.createEnabledColors(-570425344, disabledColor));
        this.pager = view.findViewById(R.id.dialog_widget_pager);
        this.pager.addOnPageChangeListener(this);
        // The adapter is attached before it has tips. setTips then notifies the pager of the four
        // pages.
        TipPagerAdapter adapter = new TipPagerAdapter();
        this.pager.setAdapter(adapter);
        this.tips = new ArrayList<>();
        this.tips.add(new TipItem(R.string.dlg_add_widget_tips_1, R.drawable.widget_tips_01));
        this.tips.add(new TipItem(R.string.dlg_add_widget_tips_2, R.drawable.widget_tips_02));
        this.tips.add(new TipItem(R.string.dlg_add_widget_tips_3, R.drawable.widget_tips_03));
        this.tips.add(new TipItem(R.string.dlg_add_widget_tips_4, R.drawable.widget_tips_04));
        adapter.setTips(this.tips);
        this.indicator = view.findViewById(R.id.dialog_widget_indicator);
        int circleSize = DpUtil.dpToPx(this.context, 6.0f);
        int dotSpan = DpUtil.dpToPx(this.context, 10.0f);
        // One dot per tip, each 6dp square, with a 10dp gap before every dot except the first.
        // Each dot shows the theme's disabled color normally and a fixed color when selected.
        for (int i = 0; i < this.tips.size(); i++) {
            AppCompatImageView circle = new AppCompatImageView(this.context);
            circle.setImageResource(R.drawable.shape_indicator_circle);
            int color = ThemeApplier.getInstance().getTheme().getDisabledColor();
            ImageViewCompat.setImageTintList(circle, ColorStates.createSelectedColors(color, -14935012));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
            if (i > 0) {
                params.leftMargin = dotSpan;
            }
            this.indicator.addView(circle, params);
        }
        // Sets the caption, dot and arrow state for the first page. This needs tipsView, both
        // arrows, the indicator and tips, which are all assigned above.
        onPageSelected(0);
        return view;
    }

    public void onDestroyView() {
        // Reports the teardown to DialogHelper before the base class destroys the view.
        DialogHelper.onDialogDestroyed(this.context);
        super.onDestroyView();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Selects only the dot at position and shows that tip's caption. Left is enabled above
     * position 0 and right below the last index, so with four tips position 3 disables right.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < this.indicator.getChildCount(); i++) {
            this.indicator.getChildAt(i).setSelected(i == position);
        }
        this.tipsView.setText(this.tips.get(position).tipText);
        this.leftButton.setEnabled(position > 0);
        this.rightButton.setEnabled(position < this.tips.size() - 1);
    }
}
