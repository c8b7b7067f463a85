// Stand-in for the app-wall library's entry point (outside code that cannot be had), over the
// local gift store (app.gift.repository.GiftRepository) in place of the maker's server.
package app.gift;

import android.app.Activity;
import android.content.Context;

import com.ijoysoft.appwall.display.GiftActivity;

import app.gift.source.GiftDataSource;
import util.AppHolder;

public class GiftManager {
    private static final GiftManager INSTANCE = new GiftManager();
    private final GiftDataSource dataSource = new GiftDataSource();
    private Context context;

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context, GiftOptions options) {
        this.context = context.getApplicationContext();
        dataSource.startLoad();
    }

    /** The application whose files folder holds the gift store: the app's, else the one started with. */
    public Context getContext() {
        Context application = AppHolder.getInstance().getApplication();
        return application != null ? application : context;
    }

    /** The store that gifts are picked and looked up from. */
    public GiftDataSource getStore() {
        return dataSource;
    }

    public GiftDataSource getDataSource() {
        return dataSource;
    }

    public boolean isLoading() {
        return dataSource.isLoading();
    }

    public void addLoadListener(GiftDataSource.LoadListener listener) {
        dataSource.addLoadListener(listener);
    }

    public void removeLoadListener(GiftDataSource.LoadListener listener) {
        dataSource.removeLoadListener(listener);
    }

    public void addDataListener(GiftDataSource.DataListener listener) {
        dataSource.addDataListener(listener);
    }

    public void removeDataListener(GiftDataSource.DataListener listener) {
        dataSource.removeDataListener(listener);
    }

    /** Opens the wall with every stored gift. */
    public void openGifts(Activity activity) {
        GiftActivity.start(activity, false);
    }

    /** Opens the wall with the gifts not installed yet. */
    public void openHotApps(Activity activity) {
        GiftActivity.start(activity, true);
    }
}
