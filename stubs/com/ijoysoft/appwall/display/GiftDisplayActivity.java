// Stand-in for the app-wall library's gift interstitial (outside code that cannot be had): it
// shows one gift of the local store, opens it on "Open", and reports opened and closed to the
// listener it was started with.
package com.ijoysoft.appwall.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ijoysoft.appwall.GiftEntity;

import app.ads.loader.AdListener;
import app.tools.AppUtil;
import music.audio.effect.equalizer.R;
import tools.ImageLoader;

public class GiftDisplayActivity extends Activity {
    private static final String EXTRA_GIFT = "gift";
    private static AdListener pendingListener;
    private AdListener listener;

    public static void start(Activity activity, GiftEntity gift, AdListener listener) {
        pendingListener = listener;
        activity.startActivity(new Intent(activity, GiftDisplayActivity.class).putExtra(EXTRA_GIFT, gift));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GiftEntity gift = (GiftEntity) getIntent().getSerializableExtra(EXTRA_GIFT);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.gift_icon_default);
        ImageLoader.load(icon, gift.getIconUrl());
        root.addView(icon);
        TextView title = new TextView(this);
        title.setText(gift.getTitle());
        root.addView(title);
        Button open = new Button(this);
        open.setText(R.string.open_player_open);
        open.setOnClickListener(v -> {
            if (!AppUtil.openApp(this, gift.getPackageName())) {
                Toast.makeText(this, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
            }
            finish();
        });
        root.addView(open);
        Button close = new Button(this);
        close.setText(R.string.cancel);
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);
        listener = pendingListener;
        if (savedInstanceState == null && listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && listener != null) {
            pendingListener = null;
            listener.onAdClosed();
        }
    }
}
