/*
 * Opens a music player when a suitable one is installed and otherwise offers one through a
 * bottom-anchored, full-width dialog. showOpenPlayerDialog walks a fixed chain: the default
 * package, then the last stored player package, then a store entry queried by "equalizer", whose
 * package it saves as the new last player. Only when none of these is installed does it show the
 * dialog, passing the package to offer in the arguments. The dialog turns its main button into an
 * open action when that package has a launch intent and otherwise sends the user to the market
 * listing.
 */
package app.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelor.library.activity.base.BaseActivity;
import com.ijoysoft.appwall.GiftEntity;

import base.BaseDialog;
import common.MarketUtil;
import common.IntentUtil;
import util.EffectUtil;
import util.DpUtil;
import util.DrawableUtil;
import util.ViewBackgrounds;
import util.DebugConfig;

import music.audio.effect.equalizer.R;

import app.equalizer.helper.PlayerState;
import app.util.Preferences;
import app.tools.AppUtil;
import app.gift.GiftManager;
import query.GiftQuery;

public class OpenPlayerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Checked first, and offered when no other package is known.
     */
    private static final String EQUALIZER = "freemusic.equalizer.bassbooster.musicplayer";

    public static void showOpenPlayerDialog(BaseActivity activity) {
        String packageName = EQUALIZER;
        if (AppUtil.isInstalled(activity, EQUALIZER)) {
            PlayerState.openMusicPlayer(activity);
            return;
        }
        // Null when nothing has been stored yet.
        String lastMusicPlayer = Preferences.getInstance().getLastSourceMusicPlay();
        if (lastMusicPlayer != null && AppUtil.isInstalled(activity, lastMusicPlayer)) {
            PlayerState.openMusicPlayer(activity);
            return;
        }
        GiftEntity entity = GiftManager.getInstance().getStore().findEntity(new GiftQuery("equalizer"));
        if (entity != null) {
            // The store entry's package replaces the stored one, so later calls find it in the
            // previous step.
            if (!EffectUtil.isEqual(entity.getPackageName(), lastMusicPlayer)) {
                lastMusicPlayer = entity.getPackageName();
                Preferences.getInstance().setLastSourceMusicPlay(lastMusicPlayer);
            }
            if (entity.isInstalled()) {
                PlayerState.openMusicPlayer(activity);
                return;
            }
        }
        // Nothing in the chain was installed; a known last player is offered ahead of the default
        // package.
        if (lastMusicPlayer != null) {
            packageName = lastMusicPlayer;
        }

        OpenPlayerDialog dialog = new OpenPlayerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("packageName", packageName);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    private String packageName;
    private Intent launchIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the default package when the dialog was created without arguments.
        packageName = getArguments() != null ? getArguments().getString("packageName") : EQUALIZER;
        View view = inflater.inflate(R.layout.dialog_open_music_player, null);
        View otherPlayer = view.findViewById(R.id.open_player_other);
        View download = view.findViewById(R.id.open_player_download);

        // Both action buttons share a 50dp corner radius.
        float radius = DpUtil.dpToPx(activity, 50);
        ViewBackgrounds.setBackground(otherPlayer,
                DrawableUtil.createPressedBackground(0xffeeeeee, 0x1a000000, radius));
        ViewBackgrounds.setBackground(download,
                DrawableUtil.createPressedBackground(0xff1570f8, 0x1affffff, radius));

        otherPlayer.setOnClickListener(this);
        download.setOnClickListener(this);

        View downloadAd = view.findViewById(R.id.open_player_download_ad);
        ViewBackgrounds.setBackground(downloadAd, DrawableUtil.createSolidBackground(DpUtil.dpToPx(activity, 2), 0xffff5a5a));
        View close = view.findViewById(R.id.open_player_close);
        ViewBackgrounds.setBackground(close, DrawableUtil.createSelectorDrawable(0, 0x1a000000));

        close.setOnClickListener(this);

        // A non-null launch intent means the package can be started, so the button reads as open
        // and the download badge is hidden; a null one keeps the download wording and badge.
        launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            TextView downloadText = view.findViewById(R.id.open_player_download_text);
            downloadText.setText(R.string.open_player_open);
            downloadAd.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xffffffff);
        int radius = DpUtil.dpToPx(activity, 10);
        // only the top corners are rounded
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for every click, including the close button, which needs no other
        // handling.
        dismiss();
        if (v.getId() == R.id.open_player_other) {
            PlayerState.openMusicPlayer(activity);
        } else if (v.getId() == R.id.open_player_download) {
            try {
                if (launchIntent != null) {
                    // The launch intent's action is switched to ACTION_VIEW before it is started.
                    launchIntent.setAction(Intent.ACTION_VIEW);
                    IntentUtil.start(activity, launchIntent);
                    return;
                }
            } catch (Exception e) {
                DebugConfig.logException(OpenPlayerDialog.class.getSimpleName(), e);
            }
            MarketUtil.open(activity, MarketUtil.marketIntent(packageName));
        }
    }

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

    @Override
    protected int getDialogWidth(Configuration newConfig) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
