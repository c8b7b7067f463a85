/*
 * Guesses whether notifications use a light theme by finding the text color of a default
 * notification's title and testing how far it lies from black. It builds a notification with
 * NotificationCompat, turns its content view into real views and walks them with forEachView.
 * AppCompat activities inflate the layout id; other contexts apply the RemoteViews and look for a
 * marker title. Any exception yields color 0, which counts as close to black, so isLightTheme then
 * returns false.
 */
package app.equalizer.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class TitleColorResolver {
    /**
     * Written by the visitor in resolveFrameworkTitleColor. If no marker text is found, the value
     * from an earlier call, or 0, is returned.
     */
    private static int lastTextColor;


    private interface ViewVisitor {
        void accept(View v);
    }

    private static int resolveTitleColor(Context context) {
        if (context instanceof AppCompatActivity) {
            return resolveAppCompatTitleColor(context);
        }
        return resolveFrameworkTitleColor(context);
    }

    private static int resolveAppCompatTitleColor(Context context) {
        try {
            // The built notification's contentView supplies the layout resource id, which is
            // inflated without a parent here.
            int resId = new NotificationCompat.Builder(context).build().contentView.getLayoutId();
            ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(resId, null);
            TextView title = content.findViewById(android.R.id.title);
            if (title != null) {
                return title.getCurrentTextColor();
            }
            List<TextView> textViews = new ArrayList<>();
            forEachView(content, new ViewVisitor() {
                @Override
                public void accept(View v) {
                    if (v instanceof TextView) {
                        textViews.add((TextView) v);
                    }
                }
            });
            // Picks the TextView with the largest text size as the title. With no TextViews at
            // all, textViews.get(0) throws and the catch returns 0.
            int largestIndex = 0;
            float maxSize = Integer.MIN_VALUE;
            for (int i = 0; i < textViews.size(); i++) {
                float cur = textViews.get(i).getTextSize();
                if (cur > maxSize) {
                    largestIndex = i;
                    maxSize = cur;
                }
            }
            return textViews.get(largestIndex).getCurrentTextColor();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static int resolveFrameworkTitleColor(Context context) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle("DUMMY_TITLE");
            // Applying the RemoteViews to a throwaway FrameLayout produces real views carrying the
            // "DUMMY_TITLE" text set just above.
            ViewGroup content = (ViewGroup) builder.build().contentView.apply(context, new FrameLayout(context));
            TextView title = content.findViewById(android.R.id.title);
            if (title != null) {
                return title.getCurrentTextColor();
            }
            forEachView(content, new ViewVisitor() {
                @Override
                public void accept(View v) {
                    if (v instanceof TextView) {
                        TextView text = (TextView) v;
                        if ("DUMMY_TITLE".equals(text.getText().toString())) {
                            lastTextColor = text.getCurrentTextColor();
                        }
                    }
                }
            });
            return lastTextColor;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static boolean isColorSimilar(int colorA, int colorB) {
        // ORing in the top byte sets alpha to full, so only red, green and blue are compared.
        int opaqueA = colorA | -16777216;
        int opaqueB = colorB | -16777216;
        int r = Color.red(opaqueA) - Color.red(opaqueB);
        int g = Color.green(opaqueA) - Color.green(opaqueB);
        int b = Color.blue(opaqueA) - Color.blue(opaqueB);
        // Euclidean RGB distance under 180 counts as similar. White against black gives about
        // 441.7, so it is not similar. Gray (100,100,100) gives about 173.2, so it is similar.
        return Math.sqrt((double) ((r * r) + (g * g) + (b * b))) < 180.0d;
    }

    public static boolean isLightTheme(Context context) {
        // A title color far from black means light text, which this method reports as true.
        return !isColorSimilar(Color.BLACK, resolveTitleColor(context));
    }

    /**
     * Visits the view before its children, depth first. A null view or visitor stops that branch.
     */
    private static void forEachView(View view, ViewVisitor visitor) {
        if (view != null && visitor != null) {
            visitor.accept(view);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int N = viewGroup.getChildCount();
                for (int i = 0; i < N; i++) {
                    forEachView(viewGroup.getChildAt(i), visitor);
                }
            }
        }
    }
}
