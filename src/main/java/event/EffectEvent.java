package event;

import com.ijoysoft.equalizer.entity.Effect;

/**
 * The current effect changed. updateView: its name and icon changed; updateBands: its band
 * levels must be reloaded.
 */
public class EffectEvent {
    private final Effect effect;
    private final boolean updateView;
    private final boolean updateBands;

    private EffectEvent(Effect effect, boolean updateView, boolean updateBands) {
        this.effect = effect;
        this.updateView = updateView;
        this.updateBands = updateBands;
    }

    public static EffectEvent create(Effect effect, boolean updateView, boolean updateBands, int source) {
        return new EffectEvent(effect, updateView, updateBands);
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
