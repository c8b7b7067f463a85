/*
 * Gift wall page that loads gifts through GiftRepository on a background thread and shows only
 * those not installed, in two grids split by index. initViews either shows the spinner while
 * GiftManager is loading or starts a load at once, then registers load and data listeners. Each
 * data change and each reloadData call starts another background load. Results come back on the UI
 * thread and are dropped if the view was destroyed in the meantime. showState uses 1 for content,
 * 2 for spinner and 3 for error view.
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
import app.gift.repository.GiftRepository;
import app.gift.source.GiftDataSource;
import task.BackgroundExecutor;
import util.DisplayUtil;

import music.audio.effect.equalizer.R;

public class GiftLoadFragment extends BaseWallFragment implements GiftDataSource.LoadListener, GiftDataSource.DataListener {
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
     * True until the first result is shown. An empty first result makes fillGifts ask the data
     * source to start loading; later results never do.
     */
    private boolean firstLoad = true;

    private void fillGifts(List<GiftEntity> giftList) {
        if (this.firstLoad) {
            this.firstLoad = false;
            if (giftList.isEmpty()) {
                GiftManager.getInstance().getDataSource().startLoad();
            }
        }
        List<GiftEntity> firstList = new ArrayList();
        List<GiftEntity> secondList = new ArrayList();
        // Installed gifts are skipped. Indices below 6 go to the first grid and 6 and up to the
        // second; uninstalled gifts at 0, 5, 6 and 9 split into [0, 5] and [6, 9].
        for (GiftEntity entity : giftList) {
            if (!entity.isInstalled()) {
                if (entity.getIndex() < 6) {
                    firstList.add(entity);
                } else {
                    secondList.add(entity);
                }
            }
        }
        this.firstAdapter.setGifts(firstList);
        this.secondAdapter.setGifts(secondList);
        // The error view is chosen when nothing is left after filtering, so a list of only
        // installed gifts also shows the error state.
        showState(firstList.isEmpty() && secondList.isEmpty() ? 3 : 1);
    }

    /**
     * Reads the repository off the UI thread, then posts the result back with runOnUiThread
     * because fillGifts touches views. The destroyed check keeps a late result away from views
     * already torn down.
     */
    private void loadGifts() {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                final List<GiftEntity> gifts = GiftRepository.getInstance().loadGifts(GiftLoadFragment.this.activity);
                GiftLoadFragment.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!GiftLoadFragment.this.isViewDestroyed()) {
                            GiftLoadFragment.this.fillGifts(gifts);
                        }
                    }
                });
            }
        });
    }

    /**
     * For states 1 to 3 exactly one of content, spinner and error view is visible. Each title
     * shows only with content and a non-empty grid, and the rotation runs only while the spinner
     * is visible.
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
     * With both grids empty, shows the spinner while GiftManager loads and the error view after it
     * ends. Once any gift is shown, the content stays.
     */
    @Override
    public void onLoadStateChanged() {
        if (!isViewDestroyed()) {
            showState(this.firstAdapter.isEmpty() && this.secondAdapter.isEmpty()
                    ? (GiftManager.getInstance().isLoading() ? 2 : 3) : 1);
        }
    }

    /**
     * Each data change starts a fresh background load rather than reading the source, so the
     * installed filter is applied again.
     */
    public void onDataChanged() {
        loadGifts();
    }

    public void onDestroyView() {
        GiftManager.getInstance().removeLoadListener(this);
        GiftManager.getInstance().removeDataListener(this);
        super.onDestroyView();
    }

    @Override
    public void reloadData() {
        if (!isViewDestroyed()) {
            loadGifts();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gift_wall;
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        this.contentView = rootView.findViewById(R.id.wall_content);
        this.firstHint = rootView.findViewById(R.id.wall_first_title);
        this.secondHint = rootView.findViewById(R.id.wall_second_title);
        this.loadingView = rootView.findViewById(R.id.wall_loading);
        this.errorView = rootView.findViewById(R.id.wall_empty);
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
        // While GiftManager is already loading, only the spinner is shown; the grids stay empty
        // until a data change or reloadData starts a load.
        if (GiftManager.getInstance().isLoading()) {
            showState(2);
        } else {
            loadGifts();
        }
        GiftManager.getInstance().addLoadListener(this);
        GiftManager.getInstance().addDataListener(this);
    }
}
