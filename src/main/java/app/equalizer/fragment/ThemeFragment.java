/*
 * Shows fifteen themes as a grid of thumbnails and applies the one that is tapped. The list is
 * built on BackgroundExecutor; then, on the UI thread, it is handed to the inner adapter and the
 * grid scrolls to the theme currently applied. Tapping a cell sets the theme through ThemeApplier,
 * refreshes the notification and widget, and rebinds every cell so the check mark moves to the new
 * choice. Column count and spacing are rebuilt whenever the orientation changes.
 */
package app.equalizer.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.equalizer.helper.EqualizerDataHelper;

import app.theme.ThemeApplier;

import app.util.DeviceTypeUtil;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import item.ThemeItem;

import tools.ImageLoader;

import task.BackgroundExecutor;

import util.DisplayUtil;
import util.DpUtil;

import music.audio.effect.equalizer.R;

import adapter.BaseAdapter2;
import adapter.SingleSpaceDecoration;

public class ThemeFragment extends BaseFragment {

    /**
     * Replaced on each orientation change; scrollToCurrentTheme uses whichever instance is
     * current.
     */
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    private ThemeAdapter themeAdapter;
    private List<ThemeItem> themes;
    /**
     * Kept so the old spacing can be removed before a new one is added; without that, each
     * rotation would stack another gap.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        this.recyclerView = rootView.findViewById(R.id.recyclerview);
        // The layout manager is created here before loadThemes starts, since the final scroll of
        // loadThemes needs it.
        updateGridLayout(DisplayUtil.isLandscape(activity));
        this.themeAdapter = new ThemeAdapter(getLayoutInflater());
        this.recyclerView.setAdapter(this.themeAdapter);
        loadThemes();
    }

    private void loadThemes() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The capacity of 15 matches the entries added below.
                ThemeFragment.this.themes = new ArrayList<>(15);
                ThemeFragment.this.themes.add(new ThemeItem("theme_one", R.drawable.theme_thumb_01));
                ThemeFragment.this.themes.add(new ThemeItem("theme_two", R.drawable.theme_thumb_02));
                ThemeFragment.this.themes.add(new ThemeItem("theme_three", R.drawable.theme_thumb_03));
                ThemeFragment.this.themes.add(new ThemeItem("theme_four", R.drawable.theme_thumb_04));
                ThemeFragment.this.themes.add(new ThemeItem("theme_fives", R.drawable.theme_thumb_05));
                ThemeFragment.this.themes.add(new ThemeItem("theme_six", R.drawable.theme_thumb_06));
                ThemeFragment.this.themes.add(new ThemeItem("theme_seven", R.drawable.theme_thumb_07));
                ThemeFragment.this.themes.add(new ThemeItem("theme_eight", R.drawable.theme_thumb_08));
                ThemeFragment.this.themes.add(new ThemeItem("theme_nine", R.drawable.theme_thumb_09));
                ThemeFragment.this.themes.add(new ThemeItem("theme_ten", R.drawable.theme_thumb_10));
                ThemeFragment.this.themes.add(new ThemeItem("theme_eleven", R.drawable.theme_thumb_11));
                ThemeFragment.this.themes.add(new ThemeItem("theme_twelve", R.drawable.theme_thumb_12));
                ThemeFragment.this.themes.add(new ThemeItem("theme_thirteen", R.drawable.theme_thumb_13));
                ThemeFragment.this.themes.add(new ThemeItem("theme_fourteen", R.drawable.theme_thumb_14));
                ThemeFragment.this.themes.add(new ThemeItem("theme_fifteen", R.drawable.theme_thumb_15));
                // Adapter and scroll updates are posted back through the activity so that they run
                // on the UI thread.
                ThemeFragment.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ThemeFragment.this.themeAdapter.setThemes(ThemeFragment.this.themes);
                        ThemeFragment.this.scrollToCurrentTheme();
                    }
                });
            }
        });
    }

    private void scrollToCurrentTheme() {
        // Compares the applied theme's name with each item key and scrolls to the first match;
        // with no match, the grid keeps its position.
        for (int i = 0; i < this.themes.size(); i++) {
            if (ThemeApplier.getInstance().getTheme().getName().equals(this.themes.get(i).getKey())) {
                this.gridLayoutManager.scrollToPosition(i);
                return;
            }
        }
    }

    private void updateGridLayout(boolean isLandscape) {
        // Padding is 4 raw pixels on each side, not dp.
        this.recyclerView.setPadding(4, 4, 4, 4);
        if (this.itemDecoration != null) {
            this.recyclerView.removeItemDecoration(this.itemDecoration);
        }
        // Each cell is spaced by 8dp.
        this.itemDecoration = new SingleSpaceDecoration(DpUtil.dpToPx(activity, 8));
        this.recyclerView.addItemDecoration(this.itemDecoration);
        // The grid has three columns by default and four for a large screen in landscape. A tablet
        // overrides both with five columns in landscape and three in portrait, so a large-screen
        // tablet in landscape ends at 5.
        int spanCount = 3;
        if (DeviceTypeUtil.isLargeScreen(activity) && isLandscape) {
            spanCount = 4;
        }
        if (DeviceTypeUtil.isTablet(activity)) {
            spanCount = isLandscape ? 5 : 3;
        }
        this.gridLayoutManager = new GridLayoutManager(activity, spanCount);
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateGridLayout(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme;
    }

    private class ThemeAdapter extends BaseAdapter2 {

        private final LayoutInflater inflater;
        private List<ThemeItem> themes;

        public ThemeAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getDataCount() {
            // Returns zero until setThemes runs, so the grid stays empty while the background load
            // is in progress.
            return themes != null ? themes.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id; the list is set once here and never reordered in
            // this class.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell uses the same view type, so createHolder can ignore viewType.
            return 2;
        }

        public void setThemes(List<ThemeItem> themes) {
            this.themes = themes;
            notifyDataSetChanged();
        }

        @Override
        public void bindHolder(BaseAdapter2.BaseViewHolder baseViewHolder, int position) {
            ((ThemeViewHolder) baseViewHolder).bind(themes.get(position), position);
        }

        @Override
        public ThemeViewHolder createHolder(ViewGroup parent, int viewType) {
            return new ThemeViewHolder(this.inflater.inflate(R.layout.fragment_theme_item, parent, false));
        }
    }

    private class ThemeViewHolder extends BaseAdapter2.BaseViewHolder implements View.OnClickListener {

        ImageView thumbView;
        ImageView checkView;
        /**
         * Set by bind and read by applyTheme when the cell is clicked.
         */
        ThemeItem theme;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.theme_image);
            this.checkView = itemView.findViewById(R.id.theme_check);
            this.itemView.setOnClickListener(this);
        }

        /**
         * Applies the tapped theme, refreshes the notification and the widget, then rebinds the
         * whole grid so the check mark leaves the old cell and appears on the new one.
         */
        private void applyTheme() {
            ThemeApplier.getInstance().setTheme(theme.getKey());
            EqualizerDataHelper.getInstance().updateNotification();
            EqualizerDataHelper.getInstance().updateWidget(true, true, false);
            ThemeFragment.this.themeAdapter.notifyDataSetChanged();
        }

        void bind(ThemeItem theme, int position) {
            this.theme = theme;
            ImageLoader.load(this.thumbView, theme.getThumbRes());
            // Only the cell whose key equals the applied theme's name shows the check; GONE drops
            // the mark from the layout of every other cell.
            boolean selected = ThemeApplier.getInstance().getTheme().getName().equals(theme.getKey());
            this.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            applyTheme();
        }
    }
}
