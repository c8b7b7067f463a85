package com.zenlelor.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lb.library.AndroidUtil;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityEdgeLightingIpad;

import music.audio.effect.equalizer.R;
import util.DisplayUtil;

/**
 * The edge-lighting settings screen.
 */
public class ActivityEdgeLighting extends BaseActivity {

    public static void launch(Context context) {
        Class<?> cls = DisplayUtil.isTablet(context) ? ActivityEdgeLightingIpad.class : ActivityEdgeLighting.class;
        AndroidUtil.start(context, cls);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edge_lighting;
    }
}
