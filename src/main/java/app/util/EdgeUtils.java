/*
 * Builds the next default edge name by finding the highest number already used after the localised
 * edge-colour prefix and adding one. Also reports whether the calling thread is the main thread.
 */
package app.util;

import android.os.Looper;

import com.zenlelor.library.entity.EdgeEntity;

import java.util.List;

import util.AppHolder;
import util.EffectUtil;

import music.audio.effect.equalizer.R;

public class EdgeUtils
{
	public static String getEdgeColorPrefix()
	{
		return AppHolder.getInstance().getContext().getResources().getString(R.string.edge_color);
	}

	public static String nextEdgeName(List<EdgeEntity> edges)
	{
		String prefix = getEdgeColorPrefix();
		int max = 0;

		if (edges != null)
		{
			for (EdgeEntity e : edges)
			{
				String name = e.getName();

				String[] parts = name.split(" ");

				if (parts.length > 1)
				{
					if (prefix.equals(parts[0]))
					{
						// Numbers that fail to parse give -1, which never beats the starting 0.
						// For prefix P, the names "P 2" and "P x" give "P 3", and a null or empty
						// list gives "P 1".
						int count = EffectUtil.parseIntOr(parts[1], -1);

						if (count > max)
						{
							max = count;
						}
					}
				}

			}
		}

		return prefix + " " + (max + 1);
	}

	public static boolean isMainThread()
	{
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}
}
