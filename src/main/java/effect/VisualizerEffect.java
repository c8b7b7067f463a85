package effect;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.equalizer.helper.EqualizerDataHelper;
import event.VisualizerData;
import util.AppHolder;
import util.DebugConfig;

/**
 * The visualizer on the output mix: FFT captures, handed to the listeners on the main thread.
 * It needs RECORD_AUDIO.
 */
public class VisualizerEffect {
    private static final int CAPTURE_SIZE = 256;
    /** Captures per second, in mHz. */
    private static final int CAPTURE_RATE = 10000;
    /**
     * The widget is asked to redraw at most this often while captures arrive: its update waits
     * 150 ms and a newer request replaces it, so a request per capture would never run.
     */
    private static final long WIDGET_INTERVAL = 300;
    private static long nextWidgetUpdate;
    private static final List<EqualizerListener> listeners = new CopyOnWriteArrayList<>();
    private static Visualizer visualizer;
    private static VisualizerData data;

    public interface EqualizerListener {
        void onVisualizerData(VisualizerData data);
    }

    private static final Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
        }

        @Override
        public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
            data = new VisualizerData(fft.clone());
            for (EqualizerListener listener : listeners) {
                listener.onVisualizerData(data);
            }
            long now = SystemClock.uptimeMillis();
            if (now >= nextWidgetUpdate) {
                nextWidgetUpdate = now + WIDGET_INTERVAL;
                EqualizerDataHelper.getInstance().updateWidget(false, false, true);
            }
        }
    };

    /** Starts capturing where the permission is held; false stops and releases it, and the widget's bars go dark. */
    public static void setEnabled(boolean enabled) {
        if (!enabled) {
            release();
            EqualizerDataHelper.getInstance().updateWidget(false, false, true);
            return;
        }
        if (visualizer != null || AppHolder.getInstance().getApplication()
                .checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            visualizer = new Visualizer(0);
            visualizer.setCaptureSize(CAPTURE_SIZE);
            visualizer.setDataCaptureListener(captureListener, CAPTURE_RATE, false, true);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            DebugConfig.logError("VisualizerEffect", e);
            release();
        }
    }

    /** Starts capturing unless it runs already or the permission is missing; never throws. */
    public static void tryEnable() {
        setEnabled(true);
    }

    public static void addListener(EqualizerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(EqualizerListener listener) {
        listeners.remove(listener);
    }

    /** The last capture, null before the first. */
    public static VisualizerData getData() {
        return data;
    }

    public static void release() {
        if (visualizer != null) {
            try {
                visualizer.setEnabled(false);
                visualizer.release();
            } catch (RuntimeException e) {
                DebugConfig.logError("VisualizerEffect", e);
            }
            visualizer = null;
        }
    }
}
