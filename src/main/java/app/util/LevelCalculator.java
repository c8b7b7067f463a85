/*
 * Adds the equalizer's pre-amp and volume, each scaled by 100 and rounded; volume codes 1 and 2
 * force the volume part to 30 or 60.
 */
package app.util;

import app.equalizer.helper.EqualizerDataHelper;

/**
 * 等级计算器
 *
 * 根据预放大器和音量设置计算等级
 * 
 */
public class LevelCalculator
{
    /**
     * 获取组合等级
     *
	 * @param volume 音量等级（1=30，2=60，其他=原值）
	 * @return 等级（0表示音量为0）
     */

	public static int getCombinedLevel(int volume)
    {
        // 预放大器等级
		int preAmp = Math.round(EqualizerDataHelper.getInstance().getPreAmp() * 100.0f);
        // 音量等级
		int vol = Math.round(EqualizerDataHelper.getInstance().getVolume() * 100.0f);

        // 根据音量等级映射
        if (volume == 1)
        {
			vol = 30;
        }

        if (volume == 2)
        {
			vol = 60;
        }

        // A zero volume gives 0 whatever the pre-amp is; otherwise pre-amp 0.25 with code 2 gives
        // 25 + 60 = 85.
        if (vol == 0)
        {
            return 0;
        }

		return preAmp + vol;
    }
}
