import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    public static Font smallFont;

    static {
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Draws with the Graphics' current font, breaking lines at spaces and newlines. Each
     * line moves y down one font height. Null or empty text draws nothing.
     */
    public static void drawWrapped(String text, Graphics graphics,
                                   int x, int y, int maxWidth) {
        int start = 0;
        int end = 0;
        Font font = graphics.getFont();
        while (text != null && text.length() > 0 && start < text.length()) {
            int from = start;
            while (end < text.length()) {
                int prevEnd = end;
                if ((end = text.indexOf(' ', from)) == -1) {
                    end = text.length();
                }
                int newline = text.substring(start, end).indexOf('\n');
                int space = text.substring(start, end).indexOf(' ');
                // A single word wider than maxWidth before the newline has no earlier word end to
                // fall back to, so it is cut below.
                if (newline != -1 && (prevEnd > start
                        || font.substringWidth(text, start, newline) <= maxWidth)) {
                    end = start + newline;
                    if (font.substringWidth(text, start, end - start) > maxWidth) {
                        end = prevEnd;
                    }
                    break;
                }
                if (font.substringWidth(text, start, end - start) <= maxWidth) {
                    from = end + 1;
                    continue;
                }
                // The line overflowed after an earlier space, so it falls back to the last word
                // end that fitted.
                if (space != -1) {
                    end = prevEnd;
                    break;
                }
                int n;
                // A single word wider than maxWidth is cut. n stops at the first width not under
                // maxWidth, and n - 1 characters are drawn.
                for (n = 1; font.substringWidth(text, start, n) < maxWidth; n++) {}
                end = start + n - 1;
                graphics.drawSubstring(text, start, end - start, x, y, Graphics.TOP | Graphics.LEFT);
                start = end;
                y += font.getHeight();
                from = start;
            }
            graphics.drawSubstring(text, start, end - start, x, y, Graphics.TOP | Graphics.LEFT);
            // Skips the space or newline that ended the line.
            start = end + 1;
            y += font.getHeight();
        }
    }
}
