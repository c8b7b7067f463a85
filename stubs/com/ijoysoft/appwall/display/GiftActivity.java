// Stand-in for the app-wall library's wall screen (outside code that cannot be had): it hosts the
// app's wall pages, GiftListFragment for all gifts or GiftLoadFragment for the hot apps, and
// reloads the page when the user comes back to it (e.g. from an opened gift).
package com.ijoysoft.appwall.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.wall.BaseWallFragment;
import app.wall.GiftListFragment;
import app.wall.GiftLoadFragment;

public class GiftActivity extends FragmentActivity {
    private static final String EXTRA_HOT_APPS = "hot_apps";

    public static void start(Activity activity, boolean hotApps) {
        activity.startActivity(new Intent(activity, GiftActivity.class).putExtra(EXTRA_HOT_APPS, hotApps));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BaseWallFragment page = getIntent().getBooleanExtra(EXTRA_HOT_APPS, false)
                    ? new GiftLoadFragment() : new GiftListFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BaseWallFragment page = (BaseWallFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (page != null) {
            page.reloadData();
        }
    }
}
