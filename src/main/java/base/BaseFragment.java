package base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelor.library.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.theme.ThemeApplier;

import events.ThemeChangedEvent;

/**
 * Base of the app's fragments. It inflates getLayoutId(), hands the view to onViewReady, applies
 * the current theme once and then listens on the event bus while the view exists.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;
    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's own layout params are ignored, as in BaseActivity.
        rootView = inflater.inflate(getLayoutId(), null);
        onViewReady(rootView, inflater, savedInstanceState);
        // The bus only delivers later changes, so the current theme is applied here once.
        onThemeChange(new ThemeChangedEvent(ThemeApplier.getInstance().getTheme()));
        // Registered only now: the handlers use the views bound above.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onThemeChange(ThemeChangedEvent event) {
        ThemeApplier.getInstance().applyThemeTree(rootView, event.getTheme(), null);
    }
}
