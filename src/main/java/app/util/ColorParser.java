/*
 * Converts a hex colour string, with or without one leading '#', into an ARGB int. It picks a
 * digit split from the string's length and passes the four channels to Color.argb.
 */
package app.util;

import android.graphics.Color;

/**
 * 颜色工具类
 *
 * 提供各种格式（如十六进制）到 Color Int 的转换
 */
public class ColorParser
{
	/**
	 * 解析十六进制颜色字符串为Color.argb颜色值
	 *
	 * @param colorString 颜色字符串
	 * @return Color.argb颜色值，失败时返回-1
	 */

	public static int parseHexColor(String colorString)
	{
		int alpha, red, green, blue;

		// Only one leading '#' is stripped. A null string throws at startsWith, and any non-hex
		// digit makes Integer.parseInt throw NumberFormatException.
		if (colorString.startsWith("#"))
		{
			colorString = colorString.substring(1);
		}

		// Empty input gives opaque black: alpha 255 and all colours 0.
		if (colorString.isEmpty())
		{
			alpha = 255;
			red = 0;
			green = 0;
			blue = 0;
		} else if (colorString.length() <= 2)
		{
			alpha = 255;
			red = 0;
			green = 0;
			blue = Integer.parseInt(colorString, 16);
		} else if (colorString.length() == 3)
		{
			// Each channel here is a single digit used as is, so "#F00" gives red 15, not 255.
			alpha = 255;
			red = Integer.parseInt(colorString.substring(0, 1), 16);
			green = Integer.parseInt(colorString.substring(1, 2), 16);
			blue = Integer.parseInt(colorString.substring(2, 3), 16);
		} else if (colorString.length() == 4)
		{
			// Four digits fill only green and blue and leave red at 0, so "12AB" gives green 0x12
			// and blue 0xAB.
			alpha = 255;
			red = 0;
			green = Integer.parseInt(colorString.substring(0, 2), 16);
			blue = Integer.parseInt(colorString.substring(2), 16);
		} else if (colorString.length() == 5)
		{
			alpha = 255;
			red = Integer.parseInt(colorString.substring(0, 1), 16);
			green = Integer.parseInt(colorString.substring(1, 3), 16);
			blue = Integer.parseInt(colorString.substring(3), 16);
		} else if (colorString.length() == 6)
		{
			alpha = 255;
			red = Integer.parseInt(colorString.substring(0, 2), 16);
			green = Integer.parseInt(colorString.substring(2, 4), 16);
			blue = Integer.parseInt(colorString.substring(4), 16);
		} else if (colorString.length() == 7)
		{
			// Seven digits put a single alpha digit first, so "F112233" gives alpha 15, red 0x11,
			// green 0x22 and blue 0x33.
			alpha = Integer.parseInt(colorString.substring(0, 1), 16);
			red = Integer.parseInt(colorString.substring(1, 3), 16);
			green = Integer.parseInt(colorString.substring(3, 5), 16);
			blue = Integer.parseInt(colorString.substring(5), 16);
		} else if (colorString.length() == 8)
		{
			alpha = Integer.parseInt(colorString.substring(0, 2), 16);
			red = Integer.parseInt(colorString.substring(2, 4), 16);
			green = Integer.parseInt(colorString.substring(4, 6), 16);
			blue = Integer.parseInt(colorString.substring(6), 16);
		} else
		{
			// Longer strings set every channel to -1, which Color.argb combines into the -1 result
			// named in the Javadoc.
			alpha = -1;
			red = -1;
			green = -1;
			blue = -1;
		}

		return Color.argb(alpha, red, green, blue);
	}
}
