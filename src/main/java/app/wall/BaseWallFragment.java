/*
 * Base fragment for gift wall pages that keeps the host activity, builds the content view from a
 * subclass layout and tracks whether that view exists. onCreateView is final: it inflates through
 * createContentView, clears the destroyed flag and then hands the root to initViews, where
 * subclasses set up their views. isViewDestroyed returns true before the first view is created and
 * again after onDestroyView. Subclasses check it before touching views from callbacks.
 */
package app.wall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class BaseWallFragment extends Fragment {
    private boolean destroyed = true;
    protected FragmentActivity activity;
    protected View rootView;

    /**
     * Returns the cached activity, which stays null until onAttach or onCreate has set it.
     */
    public Context getContext() {
        return this.activity;
    }

    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.activity == null) {
            this.activity = getActivity();
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.activity == null) {
            this.activity = getActivity();
        }
        this.rootView = createContentView(inflater);
        this.destroyed = false;
        initViews(this.rootView, inflater, savedInstanceState);
        return this.rootView;
    }

    public void onDestroyView() {
        this.destroyed = true;
        super.onDestroyView();
    }

    protected View createContentView(LayoutInflater inflater) {
        // Inflates with a null parent, so layout params declared on the layout's root element are
        // not applied.
        return inflater.inflate(getLayoutResId(), null);
    }

    protected abstract int getLayoutResId();

    public boolean isViewDestroyed() {
        return this.destroyed;
    }

    protected abstract void initViews(View view, LayoutInflater layoutInflater, Bundle bundle);

    /** Reads the page's gifts again; the host calls it to refresh the page. */
    public abstract void reloadData();
}
