package event;

import com.ijoysoft.equalizer.entity.Effect;

/**
 * The current effect changed. updateView: its name and icon changed; updateBands: its band
 * levels must be reloaded; src: who changed it.
 */
public class EffectEvent {
    private final Effect effect;
    private final boolean updateView;
    private final boolean updateBands;
    private final int src;

    private EffectEvent(Effect effect, boolean updateView, boolean updateBands, int src) {
        this.effect = effect;
        this.updateView = updateView;
        this.updateBands = updateBands;
        this.src = src;
    }

    public static EffectEvent create(Effect effect, boolean updateView, boolean updateBands, int src) {
        return new EffectEvent(effect, updateView, updateBands, src);
    }

    public Effect getEffect() {
        return effect;
    }

    public boolean isUpdateView() {
        return updateView;
    }

    public boolean isUpdateBands() {
        return updateBands;
    }
}
