/*
 * Gift wall page that shows the gifts GiftManager's data source already holds, in two grids split
 * by index around the wall's start index. initViews fills the grids at once, or shows the spinner
 * while the source is loading and has nothing yet. It then registers for load and data callbacks,
 * which onDestroyView removes. Data changes and reloadData refill both grids from the source,
 * while load-state changes only switch between content, spinner and error view. showState takes 1
 * for content, 2 for loading and 3 for the error view.
 */
package app.wall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.ijoysoft.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import app.gift.GiftManager;
import app.gift.config.GiftConfig;
import app.gift.GiftFilter;
import app.gift.source.GiftDataSource;
import util.DisplayUtil;
import util.ToastUtil;

import music.audio.effect.equalizer.R;

public class GiftListFragment extends BaseWallFragment implements GiftDataSource.LoadListener, GiftDataSource.DataListener {
    private View contentView;
    private View errorView;
    private View loadingView;
    private GridView firstGrid;
    private GridView secondGrid;
    private GiftAdapter firstAdapter;
    private GiftAdapter secondAdapter;
    private View firstHint;
    private View secondHint;

    /**
     * For states 1 to 3 exactly one of content, spinner and error view is visible, and any other
     * value hides all three. Each section title shows only with content and a non-empty grid under
     * it. The rotation is cleared, then restarted only when the spinner is visible.
     */
    private void showState(int state) {
        int firstHintVisibility;
        int secondHintVisibility = View.VISIBLE;
        int visibility;
        if (state == 1) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.contentView.setVisibility(visibility);
        if (state == 2) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.loadingView.setVisibility(visibility);
        if (state == 3) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.errorView.setVisibility(visibility);
        if (state == 1 && !this.firstAdapter.isEmpty()) {
            firstHintVisibility = View.VISIBLE;
        } else {
            firstHintVisibility = View.GONE;
        }
        this.firstHint.setVisibility(firstHintVisibility);
        if (state != 1 || this.secondAdapter.isEmpty()) {
            secondHintVisibility = View.GONE;
        }
        this.secondHint.setVisibility(secondHintVisibility);
        this.loadingView.clearAnimation();
        if (this.loadingView.getVisibility() == 0) {
            this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.loading_rotate));
        }
    }

    /**
     * Gifts with an index in [start, start + 6) go to the first grid and those at start + 6 or
     * above go to the second; those below start are dropped. With start 2, indices 0 and 1 are
     * dropped, 2 to 7 go first, and 8 and up go second.
     */
    private void fillGifts(List<GiftEntity> gifts) {
        List<GiftEntity> firstList = new ArrayList();
        List<GiftEntity> secondList = new ArrayList();
        int start = GiftConfig.getStartIndex("wall");
        for (GiftEntity entity : gifts) {
            if (entity.getIndex() < start + 6) {
                if (entity.getIndex() >= start) {
                    firstList.add(entity);
                }
            } else {
                secondList.add(entity);
            }
        }
        this.firstAdapter.setGifts(firstList);
        this.secondAdapter.setGifts(secondList);
        // The error view is chosen only when the source list is empty. If every gift was dropped
        // for being below start, the content shows with both titles hidden.
        showState(gifts.isEmpty() ? 3 : 1);
    }

    @Override
    public void onLoadStateChanged() {
        if (!isViewDestroyed()) {
            // With both grids empty a load-state change shows the spinner while a load runs and the
            // error state once it ended. Otherwise the current content stays.
            showState(this.firstAdapter.isEmpty() && this.secondAdapter.isEmpty()
                    ? (GiftManager.getInstance().isLoading() ? 2 : 3) : 1);
        }
    }

    /**
     * Refills both grids from the source's current gifts.
     */
    public void onDataChanged() {
        fillGifts(GiftManager.getInstance().getDataSource().getGifts(new GiftFilter()));
    }

    public void onDestroyView() {
        GiftManager.getInstance().removeLoadListener(this);
        GiftManager.getInstance().removeDataListener(this);
        super.onDestroyView();
    }

    @Override
    public void reloadData() {
        if (!isViewDestroyed()) {
            // The same refill as onDataChanged, plus a toast when the source holds no gifts at
            // all.
            List<GiftEntity> gifts = GiftManager.getInstance().getDataSource().getGifts(new GiftFilter());
            fillGifts(gifts);
            if (gifts.isEmpty()) {
                ToastUtil.show(this.activity, R.string.gift_load_failed);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gift_wall;
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        this.contentView = rootView.findViewById(R.id.wall_content);
        this.loadingView = rootView.findViewById(R.id.wall_loading);
        this.errorView = rootView.findViewById(R.id.wall_empty);
        this.firstHint = rootView.findViewById(R.id.wall_first_title);
        this.secondHint = rootView.findViewById(R.id.wall_second_title);
        // Both grids use 3 columns, or 4 on a tablet.
        int column = 3;
        if (DisplayUtil.isTablet(this.activity)) {
            column = 4;
        }
        this.firstGrid = this.contentView.findViewById(R.id.wall_first_grid);
        this.firstGrid.setNumColumns(column);
        this.firstAdapter = new GiftAdapter(this.activity);
        this.firstGrid.setAdapter(this.firstAdapter);
        this.secondGrid = this.contentView.findViewById(R.id.wall_second_grid);
        this.secondGrid.setNumColumns(column);
        this.secondAdapter = new GiftAdapter(this.activity);
        this.secondGrid.setAdapter(this.secondAdapter);
        GiftDataSource giftDataSource = GiftManager.getInstance().getDataSource();
        List<GiftEntity> dataList = giftDataSource.getGifts(new GiftFilter());
        // The spinner shows only while the source is loading with nothing yet. Otherwise the
        // current list is shown, and an empty list gives the error view.
        if (!giftDataSource.isLoading() || !dataList.isEmpty()) {
            fillGifts(dataList);
        } else {
            this.showState(2);
        }
        // Listeners are registered after the first fill and removed in onDestroyView, one pair for
        // each created view.
        GiftManager.getInstance().addLoadListener(this);
        GiftManager.getInstance().addDataListener(this);
    }
}
