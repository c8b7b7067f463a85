/*
 * Robolectric tests that drive EqualizerActivity through its own views, keys, dialogs and
 * permission answers. They check the media keys the AudioManager shadow records, the music stream
 * volume, the stored preferences, the intents the activity starts and the permissions it requests.
 * The inherited EngineTest supplies the helper, the recorded events list, idle and last. In each
 * test, @Before first resets the static state that outlives a test. Then start or firstStart
 * builds the activity and clears the events, so each assertion sees only what the test itself
 * caused.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ijoysoft.appwall.display.GiftActivity;
import com.ijoysoft.equalizer.service.EqualizerRemoteService;
import com.ijoysoft.equalizer.service.EqualizerService;
import com.zenlelor.library.activity.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.ads.shower.AdShowersTest;
import app.dialog.MaxVolumeDialog;
import app.dialog.OpenPlayerDialog;
import app.equalizer.helper.EngineTest;
import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerPreferences;
import app.equalizer.helper.PlayerState;
import app.util.AdFlow;
import app.util.Preferences;
import config.ConfigSaver;
import event.VisualizerEnabledEvent;
import event.VolumeChangeEvent;
import model.SongInfo;
import music.audio.effect.equalizer.R;
import util.AppState;

/** The main screen's own controls: the player bar, the drawer, the keys and the permissions. */
@Config(application = MyApplication.class)
public class EqualizerActivityTest extends EngineTest {
    /**
     * The microphone permission the visualizer needs; each test grants it or leaves it ungranted.
     */
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The Robolectric shadow of this AudioManager records dispatched media keys and holds the
     * stream volume that volume() reads back.
     */
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private ActivityController<EqualizerActivity> controller;
    private EqualizerActivity activity;
    /**
     * Created by runService on the first matching start and reused after that, so later starts run
     * onStartCommand on the same instance.
     */
    private ServiceController<EqualizerService> service;

    /**
     * Static singletons and flags carry over between tests, so each one is reset here. The music
     * volume starts at 5, which is the baseline for steps such as 5 to 6 on volume up.
     */
    @Before
    public void startBehindPrivacyStep() {
        AppState.getInstance().setPrivacyAccepted(true);
        PlayerState.setPlaying(false);
        AdFlow.setPendingAd(false);
        ReflectionHelpers.setStaticField(ConfigSaver.class, "instance", null);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    /** A later start: the permissions were asked on an earlier one. */
    private void start() {
        // Marks the permissions as already asked, so the first-start rationale dialog does not
        // appear.
        Preferences.getInstance().setFirstPermissions(false);
        firstStart();
    }

    private void firstStart() {
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views are laid out before they are touched.
        controller = Robolectric.buildActivity(EqualizerActivity.class, new Intent(app, EqualizerActivity.class)).setup();
        activity = controller.get();
        // Lets posted startup work run, then drops the events it produced, so last(...) only
        // returns events the test triggered.
        idle(500);
        events.clear();
    }

    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle(500);
    }

    /** Runs the frames that move the drawer. */
    private boolean drawerOpen() {
        // The drawer settles through its scroller. Sixty 16 ms frames (about one second), each
        // with computeScroll, let it finish moving before isDrawerOpen is read.
        DrawerLayout drawer = activity.getDrawerLayout();
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private void press(int keyCode) {
        // dispatchKeyEvent must report the key as handled, or the assertion fails.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        idle(500);
    }

    /** A finger put down on the volume bar at a fraction of its width and lifted. */
    private void touchVolumeBar(float fraction) {
        View bar = activity.findViewById(R.id.volume_boost_progress);
        // The tap lands at fraction times the bar's width; for example, 0.5 on a 200 px bar gives
        // x = 100.
        float x = bar.getWidth() * fraction;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point with no move in between form a tap, not a drag.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
        idle(500);
    }

    /** Runs the control service as Android does on the starts that the app asked for. */
    private void runService() {
        // Lets the activity's posted work run first, so every service start it asked for is
        // already queued.
        idle(300);
        // Drains every queued service start and handles only those for EqualizerService; starts
        // for other services are skipped.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (EqualizerService.class.getName().equals(next.getComponent().getClassName())) {
                if (service == null) {
                    service = Robolectric.buildService(EqualizerService.class, next).create();
                }
                // Delivers each start with flags 0 and start id 1, the way the system would hand
                // the intent to onStartCommand.
                service.withIntent(next).startCommand(0, 1);
            }
        }
    }

    private int volume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns the first attached fragment of the given type, or null if there is none; the tests
     * assert null to show a dialog is gone.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static AlertDialog alert() {
        // Casts the latest dialog of any kind, so this throws if the newest dialog is not an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog in front; its answer runs from the main looper. */
    private static void answer(int button) {
        alert().getButton(button).performClick();
        idle(100);
    }

    /**
     * Each call consumes one queued start and gives null when none is left, which lets a test
     * prove that nothing has started yet.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private List<Integer> mediaKeys() {
        List<Integer> codes = new ArrayList<>();
        for (KeyEvent event : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            // Only key-down events are counted, so each press appears once in the list.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                codes.add(event.getKeyCode());
            }
        }
        return codes;
    }

    @Test
    public void playerBarAsksForAPlayerThenSendsMediaKeysAndShowsTheTrack() {
        // With no player chosen yet, next sends no key and opens OpenPlayerDialog instead. The
        // dialog's other-player choice starts an intent whose selector carries the music-app
        // category.
        start();
        click(R.id.equalizer_control_next);
        assertTrue(mediaKeys().isEmpty());
        assertTrue(fragment(OpenPlayerDialog.class).getView().findViewById(R.id.open_player_other).performClick());
        assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));

        // Once something plays an active track, play/pause shows as selected and the flipper turns
        // to child 1 with the title and artist. Each button then sends exactly one media key.
        PlayerState.setPlaying(true);
        SongInfo song = SongInfo.create();
        song.setTitle("Song");
        song.setArtist("Singer");
        song.setActive(true);
        helper.setTrackInfo(song);
        assertTrue(activity.findViewById(R.id.equalizer_control_play_pause).isSelected());
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.equalizer_control_flipper)).getDisplayedChild());
        assertEquals("Song", ((TextView) activity.findViewById(R.id.equalizer_control_title)).getText().toString());
        assertEquals("Singer", ((TextView) activity.findViewById(R.id.equalizer_control_artist)).getText().toString());
        click(R.id.equalizer_control_play_pause);
        click(R.id.equalizer_control_previous);
        click(R.id.equalizer_control_next);
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                KeyEvent.KEYCODE_MEDIA_NEXT), mediaKeys());
    }

    @Test
    public void theStoresPlayerBecomesTheChosenOneWhoseStorePageIsOfferedUntilItIsInstalled() throws Exception {
        // The store list names one player. Play with no player saves that package as the last
        // source, and the download choice opens its market page and closes the dialog.
        AdShowersTest.writeStore("[{\"packageName\":\"com.example.player\",\"title\":\"Player\",\"key\":\"equalizer\"}]");
        start();
        click(R.id.equalizer_control_play_pause);
        assertEquals("com.example.player", Preferences.getInstance().getLastSourceMusicPlay());
        OpenPlayerDialog dialog = fragment(OpenPlayerDialog.class);
        assertTrue(dialog.getView().findViewById(R.id.open_player_download).performClick());
        assertEquals("market://details?id=com.example.player", started().getDataString());
        idle(100);
        assertFalse(dialog.isAdded());

        // Registering an activity with a MAIN/LAUNCHER filter makes the package count as
        // installed. Tapping the flipper then launches that activity directly, with no dialog.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, launcher);
        click(R.id.equalizer_control_flipper);
        assertNull(fragment(OpenPlayerDialog.class));
        assertEquals(player, started().getComponent());
    }

    @Test
    public void recreationKeepsTheOpenDrawerAndThePlayerOnceChosen() {
        start();
        // A change to playing and back is enough for a player to be on record. After recreation,
        // play/pause therefore sends a key instead of asking for a player.
        PlayerState.setPlaying(true);
        PlayerState.setPlaying(false);
        click(R.id.equalizer_menu);
        assertTrue(drawerOpen());
        // recreate() builds a new instance, so the field must be pointed at it before any view is
        // looked up.
        activity = controller.recreate().get();
        idle(500);
        assertTrue(drawerOpen());
        click(R.id.equalizer_control_play_pause);
        assertNull(fragment(OpenPlayerDialog.class));
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE), mediaKeys());
    }

    @Test
    public void volumeBarSetsTheVolumeAsksOnceAtFullBoostAndTheIconMutesAndRestores() {
        start();
        // Half of the bar gives 8 out of the stream's 15 steps.
        touchVolumeBar(0.5f);
        assertEquals(8, volume());
        // At full loudness, a touch at the bar's end leaves the volume at 8 and opens
        // MaxVolumeDialog; only its OK button raises the volume to 15.
        EqualizerPreferences.setLoudness(1f);
        touchVolumeBar(1f);
        assertEquals(8, volume());
        fragment(MaxVolumeDialog.class).getView().findViewById(R.id.dialog_button_ok).performClick();
        idle(500);
        assertEquals(15, volume());
        // After one confirmation, going back to the end reaches 15 again without asking.
        touchVolumeBar(0.2f);
        touchVolumeBar(1f);
        assertEquals(15, volume());
        assertNull(fragment(MaxVolumeDialog.class));

        // The first tap on the icon mutes to 0; the second restores the 15 that was set before.
        click(R.id.volume_icon_left);
        assertEquals(0, volume());
        click(R.id.volume_icon_left);
        assertEquals(15, volume());
    }

    @Test
    public void menuButtonAndMenuKeyOpenTheDrawerAndBackClosesItFirst() {
        start();
        click(R.id.equalizer_menu);
        // Half open: the mask over the banner shows and the page keeps its height.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_mask).getVisibility());
        assertTrue(activity.findViewById(R.id.main_pager).getHeight() > 0);
        assertTrue(drawerOpen());
        // With the drawer open, back closes the drawer and the activity keeps running.
        activity.onBackPressed();
        assertFalse(drawerOpen());
        assertFalse(activity.isFinishing());
        // The menu key toggles the drawer open and closed, just as the menu button opens it.
        press(KeyEvent.KEYCODE_MENU);
        assertTrue(drawerOpen());
        press(KeyEvent.KEYCODE_MENU);
        assertFalse(drawerOpen());
    }

    @Test
    public void drawerPulledALittleFromTheEdgeSettlesBackClosedAndTheMaskGoes() {
        start();
        DrawerLayout drawer = activity.getDrawerLayout();
        View mask = activity.findViewById(R.id.ad_mask);
        // The gesture runs at mid-height and starts 1 px from the left edge, where the drawer
        // catches edge drags.
        float y = drawer.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // {action, x, ms}: 50 px out from the edge, held, then let go.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 1, 0}, {MotionEvent.ACTION_MOVE, 30, 30}, {MotionEvent.ACTION_MOVE, 50, 60},
                {MotionEvent.ACTION_MOVE, 50, 400}, {MotionEvent.ACTION_UP, 50, 410}};
        // Every event shares the same down time, so they form one gesture with the given offsets.
        for (int[] move : moves) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(down, down + move[2], move[0], move[1], y, 0));
        }
        // The mask shows while the drawer is partly pulled. A 50 px pull held still and released
        // is too short to open it, so the drawer settles back closed and the mask goes.
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertFalse(drawerOpen());
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void drawerSwitchesKeepVibrationShowTheVisualizerAndSwitchTheBands() {
        start();
        // Runs the service starts the activity made at launch, before the switches are touched.
        runService();
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // With vibration switched off, a bar touch does not vibrate; switched back on, a touch
        // gives a 20 ms vibration.
        click(R.id.sliding_vibration);
        assertFalse(((SwitchCompat) activity.findViewById(R.id.sliding_vibration_switch)).isChecked());
        assertFalse(EqualizerPreferences.isVibrationEnabled());
        touchVolumeBar(0.3f);
        assertEquals(0, vibrator.getMilliseconds());
        click(R.id.sliding_vibration);
        assertTrue(EqualizerPreferences.isVibrationEnabled());
        touchVolumeBar(0.6f);
        assertEquals(20, vibrator.getMilliseconds());

        // Without the microphone permission, the visualizer switch stays off and the rationale
        // dialog shows. Once the permission is granted, the same tap turns the switch on, and a
        // third tap turns it off.
        SwitchCompat visualizer = activity.findViewById(R.id.sliding_visualizer_switch);
        click(R.id.sliding_visualizer);
        assertFalse(visualizer.isChecked());
        assertEquals(activity.getString(R.string.record_permission_message), shadowOf(alert()).getMessage().toString());
        shadowOf(app).grantPermissions(MIC);
        click(R.id.sliding_visualizer);
        assertTrue(visualizer.isChecked());
        assertTrue(EqualizerPreferences.isVisualizerEnabled());
        click(R.id.sliding_visualizer);
        assertFalse(EqualizerPreferences.isVisualizerEnabled());

        // The bands switch flips the equalizer type between 1 (ten bands) and 0 (five bands), and
        // the list's adapter follows.
        RecyclerView bands = activity.findViewById(R.id.equalizer_recycler_view);
        click(R.id.sliding_equalizer_bands);
        assertTrue(((SwitchCompat) activity.findViewById(R.id.sliding_equalizer_bands_switch)).isChecked());
        assertEquals(1, helper.getEqualizerType());
        assertEquals(10, bands.getAdapter().getItemCount());
        click(R.id.sliding_equalizer_bands);
        assertEquals(0, helper.getEqualizerType());
        assertEquals(5, bands.getAdapter().getItemCount());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndQuitShutsDown() {
        start();
        runService();
        // The theme and lighting rows close the drawer first. Their screen starts only after a
        // delay: nothing has started after 100 ms, and it has started by 400 ms.
        for (int row : new int[]{R.id.sliding_theme, R.id.sliding_lighting}) {
            click(R.id.equalizer_menu);
            assertTrue(drawerOpen());
            activity.findViewById(row).performClick();
            idle(100);
            assertNull(started());
            assertFalse(drawerOpen());
            idle(300);
            assertEquals(row == R.id.sliding_theme ? ActivityTheme.class.getName() : ActivityEdgeLighting.class.getName(),
                    started().getComponent().getClassName());
        }
        // With the drawer closed, these rows start their screens at once. Rate opens the app's own
        // market page.
        click(R.id.sliding_setting);
        assertEquals(ActivitySetting.class.getName(), started().getComponent().getClassName());
        click(R.id.sliding_hot_app);
        assertEquals(GiftActivity.class.getName(), started().getComponent().getClassName());
        click(R.id.sliding_rate_for_us);
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());

        // Quit disables the equalizer and finishes the activity. The service, on the start the
        // quit sent, stops itself.
        assertTrue(EqualizerDataHelper.isEnabled());
        click(R.id.sliding_quit);
        assertFalse(EqualizerDataHelper.isEnabled());
        assertTrue(activity.isFinishing());
        runService();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void firstStartAsksForBothPermissionsOnceAndTheMicrophoneTurnsTheVisualizerOn() {
        // On a first start the microphone rationale shows. Its positive answer requests the
        // microphone and notification permissions together, in that order.
        firstStart();
        AlertDialog rationale = alert();
        assertEquals(activity.getString(R.string.record_permission_message), shadowOf(rationale).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(MIC, Manifest.permission.POST_NOTIFICATIONS), List.of(asked));
        shadowOf(app).grantPermissions(MIC);
        // Only the microphone is granted here, and that alone is enough to enable the visualizer
        // and post an enabled event.
        activity.onRequestPermissionsResult(12580, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle(500);
        assertTrue(EqualizerPreferences.isVisualizerEnabled());
        assertTrue(last(VisualizerEnabledEvent.class).isEnabled());

        // After another first start, the latest dialog is still the old one, so the rationale is
        // not shown twice.
        firstStart();
        assertEquals(rationale, alert());
    }

    @Test
    public void deniedMicrophoneOpensTheSettingsDialogAndItsReturnReadsThePermissionAgain() {
        firstStart();
        // Declining the rationale shows the second message, whose positive answer opens this app's
        // details in Settings for a result.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.record_permission_message2), shadowOf(alert()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult appSettings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.intent.getAction());
        assertFalse(EqualizerPreferences.isVisualizerEnabled());
        shadowOf(app).grantPermissions(MIC);
        // The permission is read again on return whatever the result code, so even a cancelled
        // result turns the visualizer on once the microphone is granted.
        shadowOf(activity).receiveResult(appSettings.intent, Activity.RESULT_CANCELED, null);
        idle(500);
        assertTrue(EqualizerPreferences.isVisualizerEnabled());
    }

    @Test
    public void backExitsAndVolumeKeysOpenThePanelAndStepTheVolume() {
        start();
        // Volume up opens ActivityVolumeDialog and steps 5 to 6, and the event reports 6 / 15 =
        // 0.4; volume down steps back to 5.
        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(ActivityVolumeDialog.class.getName(), started().getComponent().getClassName());
        assertEquals(6, volume());
        assertEquals(6 / 15f, last(VolumeChangeEvent.class).getVolume(), 0.001f);
        press(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(5, volume());

        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outsideVolumeChangesRefreshTheBarsAndReturnsAskForThePendingAdAndThePlayerState() {
        start();
        idle(1000);
        // A change made outside the app, to 9, reaches the bars through the volume broadcast as 9
        // / 15 = 0.6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle(200);
        assertEquals(9 / 15f, last(VolumeChangeEvent.class).getVolume(), 0.001f);
        // After a touch on the bar, the next volume broadcast posts no VolumeChangeEvent.
        touchVolumeBar(0.4f);
        events.clear();
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle(200);
        assertNull(last(VolumeChangeEvent.class));

        // Opening settings marks an ad as pending; the flag is read by reflection, and a pause
        // then resume consumes it.
        click(R.id.sliding_setting);
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(AdFlow.class, "adPending"));
        controller.pause().resume();
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(AdFlow.class, "adPending"));

        // The remote service is listed as a notification listener and music is active. The
        // activity result then turns remote mode on, marks the player as playing and selects
        // play/pause.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, EqualizerRemoteService.class).flattenToString());
        shadowOf(audio).setIsMusicActive(true);
        shadowOf(activity).callOnActivityResult(12590, Activity.RESULT_OK, null);
        idle(200);
        assertTrue(EqualizerPreferences.isRemoteEnabled());
        assertTrue(PlayerState.isPlaying());
        assertTrue(activity.findViewById(R.id.equalizer_control_play_pause).isSelected());
    }
}
