// Stand-in for the app-wall library's gift source (outside code that cannot be had). It reads the
// local gift store (GiftRepository) in place of the maker's server; a load tells the listeners,
// on the main thread, that the store may have changed.
package app.gift.source;

import android.os.Handler;
import android.os.Looper;

import com.ijoysoft.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import app.gift.GiftFilter;
import app.gift.GiftManager;
import app.gift.repository.GiftRepository;
import query.GiftQuery;

public class GiftDataSource {
    private static final int LOAD = 1;
    private final List<LoadListener> loadListeners = new ArrayList<>();
    private final List<DataListener> dataListeners = new ArrayList<>();
    private Handler handler;

    public interface LoadListener {
        void onLoadStateChanged();
    }

    public interface DataListener {
        void onDataChanged();
    }

    public List<GiftEntity> getGifts(GiftFilter filter) {
        List<GiftEntity> gifts = new ArrayList<>();
        for (GiftEntity gift : GiftRepository.getInstance().loadGifts(GiftManager.getInstance().getContext())) {
            if (filter.accept(gift)) {
                gifts.add(gift);
            }
        }
        return gifts;
    }

    /** The first gift the filter accepts, or null. */
    public GiftEntity pick(GiftFilter filter) {
        List<GiftEntity> gifts = getGifts(filter);
        return gifts.isEmpty() ? null : gifts.get(0);
    }

    /** The first gift tagged with the query's key, or null. */
    public GiftEntity findEntity(GiftQuery query) {
        for (GiftEntity gift : getGifts(new GiftFilter())) {
            if (query.matches(gift)) {
                return gift;
            }
        }
        return null;
    }

    /** A load runs until its completion message is handled. */
    public boolean isLoading() {
        return handler != null && handler.hasMessages(LOAD);
    }

    public void startLoad() {
        if (isLoading()) {
            return;
        }
        handler = new Handler(Looper.getMainLooper(), message -> {
            notifyLoadState();
            for (DataListener listener : new ArrayList<>(dataListeners)) {
                listener.onDataChanged();
            }
            return true;
        });
        handler.sendEmptyMessage(LOAD);
        notifyLoadState();
    }

    private void notifyLoadState() {
        for (LoadListener listener : new ArrayList<>(loadListeners)) {
            listener.onLoadStateChanged();
        }
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    public void removeLoadListener(LoadListener listener) {
        loadListeners.remove(listener);
    }

    public void addDataListener(DataListener listener) {
        dataListeners.add(listener);
    }

    public void removeDataListener(DataListener listener) {
        dataListeners.remove(listener);
    }
}
