package event;

/**
 * One capture of the visualizer: the FFT bytes of the playing audio.
 */
public class VisualizerData {
    private final byte[] data;

    public VisualizerData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
