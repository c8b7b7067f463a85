package event;

import com.ijoysoft.equalizer.entity.Effect;

import java.util.List;

/** The list of effects changed (added, renamed, removed or reordered). */
public class EffectListChangedEvent {
    private final List<Effect> effects;

    public EffectListChangedEvent(List<Effect> effects) {
        this.effects = effects;
    }

    public List<Effect> getEffects() {
        return effects;
    }
}
