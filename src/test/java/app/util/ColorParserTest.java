/*
 * Checks ColorParser.parseHexColor with and without a leading #: two or six digits gain an opaque
 * alpha, eight digits keep their own alpha, nine digits give -1, and a non-hex character throws
 * NumberFormatException.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorParserTest {

    @Test
    public void parsesShortAndLongForms() {
        assertEquals(0xFF000080, ColorParser.parseHexColor("80"));
        assertEquals(0xFF0F0F0F, ColorParser.parseHexColor("#fff"));
        assertEquals(0xFFFF8000, ColorParser.parseHexColor("#FF8000"));
        assertEquals(0x80FF0000, ColorParser.parseHexColor("80ff0000"));
        assertEquals(-1, ColorParser.parseHexColor("123456789"));
    }

    @Test(expected = NumberFormatException.class)
    public void wrongCharacterThrows() {
        ColorParser.parseHexColor("#12g456");
    }
}
