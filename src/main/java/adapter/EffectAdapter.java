/*
 * BandHolder.bind reads each band's level from EqualizerDataHelper's current effect and shows it
 * twice: as a seek bar position through BandsSetting.toPercentage and as a dB label. It also reads
 * the band's centre frequency from EqualizerEffect. The row count is bandCount, read from
 * BandsSetting at construction and changed through setBandCount. refreshValues posts no payload,
 * so every row gets a full bind. The seek bar listener and the ThemeAware are shared by all rows
 * and set on each bind, so a new listener reaches only rows bound after it is set.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ijoysoft.equalizer.entity.Effect;
import com.zenlelor.library.view.CustomEnabledLinearLayout;
import com.zenlelor.library.view.SeekBar;

import java.util.List;
import java.util.Locale;

import app.equalizer.helper.EqualizerDataHelper;
import app.theme.ThemeApplier;
import effect.EqualizerEffect;
import equalizer.BandsSetting;
import tips.ThemeAware;

import music.audio.effect.equalizer.R;

/**
 * The bands of the equalizer: one vertical bar per band, marked with its band index, with the
 * band's level in dB above it and its centre frequency below. The levels are those of the current
 * effect. A full bind also applies whether the equalizer is on and the theme; the payload
 * "updateNumber" only rewrites the level.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.BandHolder> {
    private static final String PAYLOAD_NUMBER = "updateNumber";

    private final LayoutInflater inflater;
    private final ThemeAware enableTips;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Both the row count and the band total passed to Effect.getLevel.
     */
    private int bandCount;

    public EffectAdapter(Context context, LayoutInflater inflater, ThemeAware enableTips) {
        this.inflater = inflater;
        this.enableTips = enableTips;
        this.bandCount = BandsSetting.getBandCount();
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    public void setBandCount(int bandCount) {
        this.bandCount = bandCount;
        // A full data change, because the number of rows itself differs.
        notifyDataSetChanged();
    }

    /**
     * Shows the levels of the current effect again.
     */
    public void refreshValues() {
        notifyItemRangeChanged(0, bandCount);
    }

    @Override
    public int getItemCount() {
        return bandCount;
    }

    @Override
    public BandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BandHolder(inflater.inflate(R.layout.item_equalizer_band, parent, false));
    }

    @Override
    public void onBindViewHolder(BandHolder holder, int position, List<Object> payloads) {
        // payloads holds what notifyItemChanged calls passed in. When "updateNumber" is among
        // them, only the label is rewritten and the seek bar position, enabled state and theme
        // stay as they were. Otherwise the row gets a full bind.
        if (payloads.contains(PAYLOAD_NUMBER)) {
            holder.showLevel(position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(BandHolder holder, int position) {
        holder.bind(position);
    }

    private int getLevel(int band) {
        Effect effect = EqualizerDataHelper.getInstance().getCurrentEffect();
        // 0 when no effect is current, which shows as "+0.0dB" and the bar's zero-level position.
        return effect == null ? 0 : effect.getLevel(band, bandCount);
    }

    private static String formatFrequency(int hertz) {
        // Traced: 60 gives "60Hz", 1000 gives "1kHz", 3500 gives "3.5kHz", 14000 gives "14kHz";
        // the decimal appears only when the kHz value is not whole.
        if (hertz >= 1000) {
            float kilohertz = hertz / 1000f;
            return (kilohertz == (int) kilohertz ? String.valueOf((int) kilohertz)
                    : String.format(Locale.US, "%.1f", kilohertz)) + "kHz";
        }
        return hertz + "Hz";
    }

    class BandHolder extends RecyclerView.ViewHolder {
        private final CustomEnabledLinearLayout root;
        private final TextView valueView;
        private final SeekBar seekBar;
        private final TextView frequencyView;

        BandHolder(View itemView) {
            super(itemView);
            root = (CustomEnabledLinearLayout) itemView;
            valueView = itemView.findViewById(R.id.band_value);
            seekBar = itemView.findViewById(R.id.band_seekbar);
            frequencyView = itemView.findViewById(R.id.band_frequency);
        }

        void bind(int band) {
            root.setShowEnableTips(enableTips);
            seekBar.setMarkIndex(band);
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            // The value from toPercentage is scaled by the bar's max and rounded. It is set
            // without animation so a rebind jumps the thumb into place instead of sliding it.
            seekBar.setProgressWithoutAnimation(Math.round(BandsSetting.toPercentage(getLevel(band)) * seekBar.getMax()));
            frequencyView.setText(formatFrequency(EqualizerEffect.getCenterFreq(band)));
            showLevel(band);
            // The equalizer switch greys out all four views of the row together.
            boolean enabled = EqualizerDataHelper.getInstance().isEqualizerEnabled();
            root.setEnabled(enabled);
            valueView.setEnabled(enabled);
            seekBar.setEnabled(enabled);
            frequencyView.setEnabled(enabled);
            // Applied on every bind so that a recycled row takes the current theme.
            ThemeApplier.getInstance().applyCurrentTheme(itemView);
        }

        void showLevel(int band) {
            int level = getLevel(band);
            // Levels are in hundredths of a dB and %+ always prints the sign: 350 shows "+3.5dB",
            // -1200 shows "-12.0dB".
            valueView.setText(String.format(Locale.US, "%+.1fdB", level / 100f));
        }
    }
}
