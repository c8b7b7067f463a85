/*
 * Shows a text bubble by adding an inflated layout to the activity's content view and removing it
 * again after a delay. show() adds the view and cancels any pending removal, and showAt() moves
 * the bubble to a screen point. scheduleHide and scheduleQuickHide post the shared hideRunnable on
 * DelayedExecutor. The shown flag keeps the view from being added twice until hideRunnable has
 * removed it.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.DelayedExecutor;
import util.DpUtil;
import util.DrawableUtil;

import music.audio.effect.equalizer.R;

/**
 * 自定义Toast
 *
 * 自定义Toast提示，支持指定位置显示、背景色设置，以及延迟隐藏
 */
public class CustomToast
{
	private final View toastView;
	private final TextView textView;
	private final ViewGroup parent;
	private boolean shown = false;

	private int topMargin;

	private final int offset;
	private final int cornerRadius;

	public CustomToast(Activity activity)
	{
		parent = activity.findViewById(android.R.id.content);

		// The layout is inflated without a parent, so the view has no layout params until show()
		// adds it.
		toastView = activity.getLayoutInflater().inflate(R.layout.layout_my_toast, null);

		textView = toastView.findViewById(R.id.txtToast);

		// The bubble sits offset pixels above the y passed to showAt: at density 2 the 60 dp
		// offset is 120 px, so y 500 gives a top margin of 380.
		offset = DpUtil.dpToPx(activity, 60f);
		cornerRadius = DpUtil.dpToPx(activity, 8f);
	}

	private void applyTopMargin()
	{
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) toastView.getLayoutParams();

		// Before show() the view has no layout params; show() applies the stored margin.
		if (mlp == null || mlp.topMargin == topMargin)
		{
			return;
		}

		mlp.topMargin = topMargin;
		toastView.setLayoutParams(mlp);
	}

	public void scheduleQuickHide()
	{
		// Posts the hide runnable 200 ms from now. Cancelling first keeps only one
		// removal pending.
		DelayedExecutor.getInstance().remove(hideRunnable);
		DelayedExecutor.getInstance().postDelayed(hideRunnable, 200L);
	}

	public void scheduleHide()
	{
		DelayedExecutor.getInstance().remove(hideRunnable);
		DelayedExecutor.getInstance().postDelayed(hideRunnable, 3000L);
	}

	public void setBackgroundColor(int color)
	{
		if (textView != null)
		{
			textView.setBackground(DrawableUtil.createSolidBackground(cornerRadius, color));
		}
	}

	public void showAt(String text, int x, int y)
	{
		int newTopMargin = y - offset;

		if (newTopMargin != topMargin)
		{
			topMargin = newTopMargin;
			applyTopMargin();
		}

		// Centres the text on x using its current width; before the first layout that width is 0,
		// so the left edge sits at x instead.
		textView.setX(x - (textView.getWidth() / 2f));
		textView.setText(text);
	}

	public void setTextColor(int color)
	{
		// Looks the text view up again instead of using the textView field; both come from the
		// same id inside toastView.
		TextView txt = toastView.findViewById(R.id.txtToast);

		txt.setTextColor(color);
	}

	public void show()
	{
		// Because show() cancels any pending hide, calling it after scheduleHide keeps the toast
		// up until another hide is scheduled.
		DelayedExecutor.getInstance().remove(hideRunnable);

		if (!shown)
		{
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			parent.addView(toastView, lp);
			applyTopMargin();

			shown = true;
		}
	}

	private final Runnable hideRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			try
			{
				parent.removeView(toastView);
				// Resetting shown lets the next show() add the view again.
				shown = false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
}
