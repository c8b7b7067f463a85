package com.zenlelor.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import music.audio.effect.equalizer.R;

/**
 * A translucent guide shown over the system's notification-access list: it tells the user to turn
 * on the app's access there. A tap anywhere closes it.
 */
public class ActivityNotificationAccessGide extends Activity {
    private static boolean showing;

    public static boolean isShowing() {
        return showing;
    }

    public static void start(Activity activity) {
        showing = true;
        activity.startActivity(new Intent(activity, ActivityNotificationAccessGide.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showing = true;
        setContentView(R.layout.activity_notification_access_guide);
        findViewById(R.id.guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showing = false;
    }
}
