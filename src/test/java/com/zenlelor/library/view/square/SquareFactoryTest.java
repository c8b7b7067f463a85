/*
 * Tests the size calculator that SquareFactory builds from the squareType and squareRatio
 * attributes, under xhdpi where one dp is two pixels. calculate takes a width and a height and
 * returns both as EXACTLY measure specs.
 */
package com.zenlelor.library.view.square;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import music.audio.effect.equalizer.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class SquareFactoryTest {

    private static SquareFactory.SizeCalculator fromXml(String type, String ratio) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.squareType, type)
                .addAttribute(R.attr.squareRatio, ratio)
                .build();
        return SquareFactory.createFromAttributes(RuntimeEnvironment.getApplication(), attrs);
    }

    private static void assertExactly(int width, int height, int[] specs) {
        assertEquals(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), specs[0]);
        assertEquals(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), specs[1]);
    }

    @Test
    public void defaultTypeKeepsTheWidthAndScalesTheHeight() {
        // The normal type keeps the width and multiplies it by the ratio, ignoring the given
        // height: 400 × 1.5 = 600. With no attributes at all, the ratio is 1.
        SquareFactory.SizeCalculator calculator = fromXml("normal", "1.5");
        assertExactly(400, 600, calculator.calculate(400, 900));
        assertExactly(400, 400, SquareFactory.createFromAttributes(RuntimeEnvironment.getApplication(), null)
                .calculate(400, 900));
    }

    @Test
    public void densityTypeShrinksSmallSquares() {
        // The side comes from the smaller of the two sizes, times a factor chosen by that size in
        // dp. In the second case 520 is under 900, so the side is 520 × 0.8 = 416.
        SquareFactory.SizeCalculator calculator = fromXml("density", "1.2");
        // 400 px is 200 dp at xhdpi: below 240 dp the side is 95 %.
        assertExactly(380, 380, calculator.calculate(400, 900));
        // 520 px is 260 dp: 80 %.
        assertExactly(416, 416, calculator.calculate(900, 520));
        // 700 px is 350 dp: the given ratio.
        assertExactly(840, 840, calculator.calculate(700, 900));
        // Measure specs with their mode bits count by their sizes.
        assertExactly(380, 380, calculator.calculate(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(900, MeasureSpec.AT_MOST)));
    }
}
