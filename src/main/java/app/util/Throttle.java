/*
 * Allows an action only when at least 500 ms have passed since the last allowed call; all callers
 * share one static timestamp.
 */
package app.util;

/**
 * 防抖工具类
 *
 * 用于防止按钮快速连续点击，确保每次点击间隔不小于阈值
 * 
 */
public class Throttle
{
    // 上次点击时间戳（毫秒）
	private static long lastClickTime = 0;

	/**
	 * 防抖点击
	 * 
	 * @return 如果允许执行操作（距离上次点击>=500毫秒），则返回true
	 */
	public static boolean allowClick()
	{
		long now = System.currentTimeMillis();

		if (lastClickTime == 0)
		{
			lastClickTime = now;
			return true;
		} else if (now - lastClickTime >= 500)
		{
			lastClickTime = now;
			return true;
		}

		// Rejected calls leave the timestamp alone, so calls at 1000, 1300 and 1600 ms give true,
		// false, true.
		return false;
	}
}
