/*
 * Draws bitmap-font text from sprite sheets, with per-pair kerning, word wrapping and four
 * alignments. loadFonts fills the shared font sheets and kerning tables, plus this instance's
 * charsets, from six parallel path tables. setFont must then pick a font before anything is
 * measured or drawn, since it sets the charset, sheet, line height and spacing that every other
 * method reads. A character's position in the charset is both its sprite frame index and its
 * kerning row or column. drawWrappedString splits text into words, uses measureLine to find each
 * line's end and hands the line to one of four line painters, which all advance through drawText
 * and drawChar; stringWidth repeats that advance arithmetic without drawing.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer {

    private int fontIndex = 0;
    /**
     * Indexed [font][previous char][next char] by charset position, and each signed byte is added
     * to x before the next char is drawn. The field is static, so every renderer shares it.
     */
    private static byte[][][] kerningTables = null;
    private static SpriteSheet[] fonts;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_JUSTIFY = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT = 3;
    /**
     * Entry i of imagePaths, dataPaths, kerningPaths, kerningEnabled, fontSpacing and
     * defaultCharsets all describe font i, the same index setFont takes.
     */
    private static String[] imagePaths = {"/large.png", "/largeselected.png", "/medium.png", "/score.png", "/body_text.png", "/menu_unselected.png"};
    private static String[] dataPaths = {"/large.dat", "/largeselected.dat", "/medium.dat", "/score.dat", "/body_text.dat", "/menu_unselected.dat"};
    private static String[] kerningPaths = {"/large.ker", "/largeselected.ker", "/medium.ker", "/score.ker", "/body_text.ker", "/menu_unselected.ker"};
    private static boolean[] kerningEnabled = {true, true, true, true, true, true};
    /**
     * Space width in pixels for each font; it becomes spaceWidth, which is used both for ' ' and
     * for the gaps between wrapped words.
     */
    private static int[] fontSpacing = {5, 5, 5, 5, 5, 5};
    private static String[] fontAlphabets = {
        "alphabet.txt",
        "alphabet.txt",
        "alphabet.txt",
        "alphabet_score.txt",
        "alphabet.txt",
        "alphabet.txt"
    };
    /**
     * Only the length of fontAlphabets is read here, to size one charset slot per font, and
     * loadFonts fills the slots.
     */
    private String[] fontCharsets = new String[TextRenderer.fontAlphabets.length];
    /**
     * Extra pixels added after every drawn glyph, per font; an unset entry is zero.
     */
    private static int[] fontExtraSpacing = new int[6];
    /**
     * Order matters: a character's index in its string selects its sprite frame and its kerning
     * entry, so each string has to follow the frame order of its .dat and .ker files. Font 3 holds
     * only digits and '$'.
     */
    private static String[] defaultCharsets = {
        "0123456789',()/?.:!+-#%$@©"
        + "ºABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        + "£_|<>\"\\ç¿üáìíéäÀÜàóúö;ùñèôê’¡"
        + "ÇßÖïÄ–œ&",
        "0123456789',()/?.:!+-#%$@©"
        + "ºABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        + "£_|<>\"\\ç¿üáìíéäÀÜàóúö;ùñèôê’¡"
        + "ÇßÖïÄ–œ&",
        "0123456789',()/?.:!+-#%$@©"
        + "ºABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        + "£_|<>\"\\ç¿üáìíéäÀÜàóúö;ùñèôê’¡"
        + "ÇßÖïÄ–œ&",
        "0123456789$",
        "0123456789',()/?.:!+-#%$@©"
        + "ºABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        + "£_|<>\"\\ç¿üáìíéäÀÜàóúö;ùñèôê’¡"
        + "ÇßÖïÄ–œ&",
        "0123456789',()/?.:!+-#%$@©"
        + "ºABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        + "£_|<>\"\\ç¿üáìíéäÀÜàóúö;ùñèôê’¡"
        + "ÇßÖïÄ–œ&"
    };

    private int charSpacing;
    private SpriteSheet currentFont;
    private int spaceWidth;
    int lineHeight;
    private String currentCharset;

    /**
     * Center-aligned string drawing. 
     *
     * @param g
     * @param s
     * @param y
     * @param fullWidth
     * @return Width of the drawn string
     */
    final int drawStringCentered(
            Graphics g, String s, int y, int fullWidth) {
        // Example: fullWidth 240 and a 100-pixel string give x = 70. A string wider than fullWidth
        // gives a negative x.
        int x = (fullWidth - stringWidth(s)) / 2;
        return drawString(g, s, x, y);
    }

    /**
     * Draws a word-wrapped string to a specified rectangular
     * area, if the parameter g != null. Otherwise, only calculates and returns
     * the y-coordinate of the next line (if a new line would have been started
     * right now). <b>x2</b> and <b>y2</b> are used only as a constraint on
     * where the text is drawn.
     *
     * <ul>
     * <li>This method uses words as its basic unit when justifying text.
     * <li>Breaks lines between words.
     * <li>Does not scale or otherwise mangle text. A word too wide for the
     * defined space is placed on a line of its own.
     * <li>This method ignores leading spaces and repeated spaces (when
     * splitting the String s into a list of words).
     * </ul>
     *
     * @param g
     * @param s
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param align
     * @return New y-coordinate.
     */
    final int drawWrappedString(
            Graphics g, String s,
            int x1, int y1, int x2, int y2,
            int align) {

        final char SPACESTART = ' ';



        int width = x2 - x1;

        char c;
        String token = "";
        Vector words = new Vector();
        int sl = s.length();
        int pos = 0;
        // Words are split on ' ' only. A newline before the last character becomes its own "\n"
        // token after the current word is flushed, even if that word is empty, and measureLine
        // treats the token as a forced line end.
        for (; pos < sl; pos++) {
            c = s.charAt(pos);
            if (pos < sl - 1 && s.substring(pos, pos + 1).equals("\n")) {
                // Line break becomes a token of its own
                words.addElement(token);
                words.addElement("\n");
                token = "";
            } else if (c != SPACESTART) {
                /**
                 * No space is found
                 */
                token += c;
            } else if (!token.equals("")) {
                /**
                 * Whitespace found, so add preceding word, if any
                 */
                words.addElement(token);
                token = "";
            }
        }
        // The last word is flushed here, even if empty. An empty token measures zero wide but
        // still costs one spaceWidth in measureLine.
        if (pos >= sl) {
            words.addElement(token);
        }
        int i = 0;
        int x = 0;
        int y = y1;
        try {
            boolean done = false;
            while (!done) {
                int wordsOnLine = measureLine(words, width, i);
                // Stops when measureLine makes no progress, which happens only once every word is
                // consumed, or when the next line's bottom would pass y2; any words left over are
                // then not drawn.
                if (i == wordsOnLine || y + lineHeight > y2) {
                    done = true;
                    continue;
                }
                // With g null no line painter runs, yet y still advances, so the return value is
                // where the text would end.
                if (g != null) {
                    if (align == ALIGN_LEFT) {
                        drawLineLeft(g, words, i, wordsOnLine, x1, y);
                    } else if (align == ALIGN_CENTER) {
                        drawLineCentered(g, words, i, wordsOnLine, x1, y, width);
                    } else if (align == ALIGN_JUSTIFY) {
                        drawLineJustified(g, words, i, wordsOnLine, x1, y, width);
                    } else if (align == ALIGN_RIGHT) {
                        drawLineRight(g, words, i, wordsOnLine, x2, y);
                    }
                }
                // Each line advances by lineHeight from setFont, and i moves to the first word of
                // the next line.
                y += lineHeight;
                i = wordsOnLine;
            }

            return y;
        } catch (Exception e) {
            new StringBuffer("exception in drawWrappedString: ").append(e).toString();
            HospitalGameController.
            emptyHook();
        }
        return y;
    }

    /**
     * Calculates how many words on a particular line will fit the
     * space allocated.
     */
    private int measureLine(Vector words, int maxWidth, int startWord) {
        // Returns the exclusive end index of the line; a result equal to startWord tells the
        // caller there are no words left.
        int count = startWord;
        int accumulatedWidth = 0;
        for (int i = startWord; i < words.size(); i++) {
            String s = (String) words.elementAt(i);
            // A "\n" token is kept on this line and ends it.
            if (s.equals("\n")) {
                return count + 1;
            }

            // Every word costs its width plus one spaceWidth, the last word included. Example with
            // spaceWidth 5 and maxWidth 100: words of 40, 40 and 30 give running sums 45, 90, then
            // 125, so two words fit.
            int newWidth = accumulatedWidth + stringWidth(s) + spaceWidth;
            if (newWidth > maxWidth) {
                // A first word wider than maxWidth still gets a line of its own, so the caller
                // always moves forward.
                if (count == startWord) {
                    count++;
                }
                return count;
            }
            accumulatedWidth = newWidth;
            count++;
        }
        return count;
    }

    private void drawLineLeft(Graphics g, Vector words, int startWord,
            int wordsOnLine, int x, int y) {
        int output;
        // Words are drawn from x with one spaceWidth between them, and "\n" tokens draw nothing.
        for (int i = startWord; i < wordsOnLine; i++) {
            String s;
            if (!(s = ((String) words.elementAt(i))).equals("\n")) {
                output = drawText(g, s, x, y);
                if (i < wordsOnLine - 1) {
                    x = output + spaceWidth;
                } else {
                    x = output;
                }
            }
        }
    }

    private void drawLineCentered(Graphics g, Vector words, int startWord,
            int wordsOnLine, int x, int y, int width) {

        // The first pass sums the word widths and the spaces between words, leaving out a space
        // before a "\n" token, so centring uses the visible width.
        int accumulatedWidth = 0;
        for (int i = startWord; i < wordsOnLine; i++) {
            String s;
            if (!(s = ((String) words.elementAt(i))).equals("\n")) {
                accumulatedWidth += stringWidth(s);
                if (i < wordsOnLine - 1 && wordsOnLine - startWord > 1
                        && !words.elementAt(i + 1).equals("\n")) {
                    accumulatedWidth += spaceWidth;
                }
            }
        }
        // Example: width 100 and words of 20 and 30 with spaceWidth 5 give 55 pixels, so the line
        // starts 22 pixels right of x (45 / 2 rounded down).
        x = x + (width - accumulatedWidth) / 2;
        int output;
        for (int i = startWord; i < wordsOnLine; i++) {
            String s;
            if (!(s = ((String) words.elementAt(i))).equals("\n")) {
                output = drawText(g, s, x, y);
                if (i < wordsOnLine - 1 && wordsOnLine - startWord > 1) {
                    x = output + spaceWidth;
                } else {
                    x = output;
                }
            }
        }
    }

    private void drawLineRight(Graphics g, Vector words, int startWord,
            int wordsOnLine, int x, int y) {

        int accumulatedWidth = 0;
        for (int i = startWord; i < wordsOnLine; i++) {
            String s;
            if (!(s = ((String) words.elementAt(i))).equals("\n")) {
                accumulatedWidth += stringWidth(s);
                if (i < wordsOnLine - 1 && wordsOnLine - startWord > 1
                        && !words.elementAt(i + 1).equals("\n")) {
                    accumulatedWidth += spaceWidth;
                }
            }
        }
        // Here x is the right edge (x2 from drawWrappedString), so the line starts its measured
        // width to the left of it.
        x = x - accumulatedWidth;
        int output;
        for (int i = startWord; i < wordsOnLine; i++) {
            String s;
            if (!(s = ((String) words.elementAt(i))).equals("\n")) {
                output = drawText(g, s, x, y);
                if (i < wordsOnLine - 1 && wordsOnLine - startWord > 1) {
                    x = output + spaceWidth;
                } else {
                    x = output;
                }
            }
        }
    }

    private void drawLineJustified(Graphics g, Vector words, int startWord,
            int wordsOnLine, int x, int y, int width) {   //Calculate line width

        int lineWidth = 0;
        // lineWidth counts one spaceWidth between each pair of tokens; a "\n" token adds no width
        // of its own.
        int wordCount = wordsOnLine - startWord;
        for (int i = startWord; i < wordsOnLine; i++) {
            lineWidth += stringWidth(
                    (String) words.elementAt(i));
            if (i < wordsOnLine - 1) {
                lineWidth += spaceWidth;
            }
        }

        int extraSpace = width - lineWidth;
        int extraPerWord = 0;
        // A line that ends at an explicit line break stays ragged.
        if (extraSpace > 0 && wordCount > 1 && !words.elementAt(wordsOnLine - 1).equals("\n")) {
            // extraPerWord is in hundredths of a pixel per gap. Example: width 100, lineWidth 70
            // and 4 words give 3000 / 3 = 1000, which is 10 extra pixels in each of the 3 gaps.
            extraPerWord = extraSpace * 100 / (wordCount - 1);
        }

        // Positions are kept in hundredths of a pixel
        int output = x * 100;
        for (int i = startWord; i < wordsOnLine; i++) {
            String s;
            s = (String) words.elementAt(i);
            // The last word of a multi-word line is placed flush with the right edge, so rounding
            // loss in the gaps does not shift it.
            if (i == wordsOnLine - 1 && wordCount > 1) {
                new StringBuffer("right justified last word which is: ").append(s).toString();
                HospitalGameController.
                emptyHook();
                output = x + width - stringWidth(s);
                drawText(g, s, output, y);
            } else {
                // drawText works in whole pixels, so its result is scaled back up, which lets the
                // gaps carry fractional extra space.
                output = drawText(g, s, output / 100, y) * 100;
            }

            //Add spaces to accumulated x
            if (i < wordsOnLine - 1) {
                output += (spaceWidth * 100 + extraPerWord);
            }
        }
    }

    private int drawText(Graphics g, String s, int x, int y) {
        // Returns the absolute x after the text, while drawString returns the width; both apply
        // kerning and advances the same way.
        int output = x;
        for (int i = 0; i < s.length(); i++) {
            if (kerningEnabled[fontIndex]) {
                if (i > 0) {
                    // Kerning needs both the previous and the current char in the charset. A pair
                    // with either one missing, such as one containing a space, gets no adjustment.
                    int a = currentCharset.indexOf(s.charAt(i - 1));
                    int b = currentCharset.indexOf(s.charAt(i));
                    if (a >= 0 && b >= 0) {
                        int diff = kerningTables[fontIndex][a][b];
                        output = output + diff;
                    }
                }
            }
            output = output + drawChar(g, s.charAt(i), output, y);
        }
        return output;
    }

    private int drawChar(Graphics g, char ch, int x, int y) {
        int deltaX = 0;
        int index;
        try {

            // Advances are 0 for '\n', spaceWidth for ' ', frame width plus charSpacing for a
            // charset char, and 0 for any other char, which is not drawn. With g null only the
            // advance is computed, which stringWidth relies on.
            if (ch == '\n') {

                return deltaX;
            } else if (ch == ' ') {



                return spaceWidth;
            } else if ((index = currentCharset.indexOf(ch)) != -1) {

                deltaX = currentFont.getFrameWidth(index) + charSpacing;
                if (g != null) {
                    currentFont.draw(g, index, x, y, false);
                }
            }

        } catch (Exception e) {
            new StringBuffer("exception in  drawChar for char '").append(ch).append("' :").append(e).toString();
            HospitalGameController.
            emptyHook();
        }
        return deltaX;
    }

    /**
     * Calculates the width of a String in the current font. This method is
     * tightly tied with drawChar(). Any changes made to the criteria drawChar()
     * uses to draw/not draw a char must be applied here as well.
     *
     * @param s
     * @return Width of s in pixels
     */
    public final int stringWidth(String s) {

        // Example: "AB" with frames 8 and 7 pixels wide, charSpacing 0 and a kerning entry of -1
        // for the pair gives 8 - 1 + 7 = 14.
        int sum = 0;



        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);


            if (kerningEnabled[fontIndex]) {
                if (i > 0) {
                    int a = currentCharset.indexOf(s.charAt(i - 1));
                    int b = currentCharset.indexOf(s.charAt(i));
                    if (a >= 0 && b >= 0) {
                        int diff = kerningTables[fontIndex][a][b];
                        sum += diff;
                    }
                }
            }

            sum += drawChar(null, c, 0, 0);
        }
       

        return sum;
    }

    final void setFont(int newFontIndex) {
        // phase records how far setFont got, for the message if a lookup fails. Fields set before
        // the failure keep their new values, and later ones keep the previous font's.
        int phase = 0;
        try {
            phase = 1;
            currentCharset = fontCharsets[newFontIndex];

            phase = 2;
            currentFont = fonts[newFontIndex];

            phase = 3;
            // Line height is the value getMaxFrameHeight(0) reports for the sheet, and
            // drawWrappedString uses it as the line step.
            lineHeight = currentFont.getMaxFrameHeight(0);

            phase = 4;
            spaceWidth = fontSpacing[newFontIndex];
            charSpacing = fontExtraSpacing[newFontIndex];
            // fontIndex selects the kerning table that matches this renderer's charset.
            fontIndex = newFontIndex;


        } catch (Exception e) {
            new StringBuffer("exception ").append(phase).append(" in setfont ").append(newFontIndex).append(" : ").append(e).toString();
            HospitalGameController.
            emptyHook();
        }
    }

    /**
     * progress and progressTotal appear only in the failure message.
     */
    final void loadFonts(int progress, int progressTotal) {
        HospitalGameController.
        emptyHook();

        // Both shared arrays are replaced on each call, so each call reloads every font and
        // kerning table for all renderers.
        fonts = new SpriteSheet[imagePaths.length];
        kerningTables = new byte[imagePaths.length][][];

        for (int i = 0; i < fonts.length; i++) {
            try {
                try {
                    if (fonts != null && fonts[i] == null) {
                        // The charset is set before any loading, so it is in place even if this
                        // font's image or data fails to load.
                        fontCharsets[i] = defaultCharsets[i];


                        String imagePath = imagePaths[i];
                        String dataPath = dataPaths[i];

                        /*
                         * Load the letter's image set
                         */
                        Image image = loadImage(imagePath);

                        /*
                         * Load the sprite sheet frame data
                         */
                        DataInputStream ds = openStream(dataPath);
                        SpriteSheet spriteSheet = new SpriteSheet();

                        // loadImage returns null on failure, and that null is what reaches
                        // setImage.
                        spriteSheet.setImage(0, image);


                        spriteSheet.load(ds);

                        // The sheet is stored only after load succeeds; a failure leaves fonts[i]
                        // null.
                        fonts[i] = spriteSheet;

                        /**
                         * Only load kerning files for the fonts which need them
                         */
                        if (kerningEnabled[i]) {
                            ds = openStream(kerningPaths[i]);
                            try {
                                // Kerning file layout: an int N, then N by N signed bytes row by
                                // row, with the row being the previous char's charset index and
                                // the column the next char's.
                                int tableLen = ds.readInt();
                                kerningTables[i] = new byte[tableLen][tableLen];
                                for (int row = 0; row < tableLen; row++) {
                                    for (int col = 0; col < tableLen; col++) {
                                        kerningTables[i][row][col] = ds.readByte();
                                    }
                                }
                                ds.close();
                            } catch (Throwable e) {
                                new StringBuffer("failed to load kerning pairs for ").append(kerningPaths[i]).append(" ").append(e).toString();
                                HospitalGameController.
                                emptyHook();
                            }
                        }
                    }
                } catch (Exception e) {
                    new StringBuffer("exception in  loadFont(").append(i).append(", ").append(progress).append(", ").append(progressTotal).toString();
                    HospitalGameController.
                    emptyHook();
                }
            } catch (Exception e) {
                new StringBuffer("exception loading font ").append(i).toString();
                HospitalGameController.
                emptyHook();
                new StringBuffer("filename: ").append(imagePaths[i]).toString();
                HospitalGameController.
                emptyHook();
            }
        }
    }

    private static DataInputStream openStream(String filename) {
        // Paths are resolved from the root of the resources.
        return new DataInputStream(
                HospitalCanvas.mainClass.getResourceAsStream(filename));
    }

    private static Image loadImage(String filename) {
        Image img = null;
        try {


            // Loads from the resources; any Throwable is caught and null is returned.
            img = Image.createImage(filename);


        }
        catch (Throwable t) {
            new StringBuffer("exception loading image ").append(filename).append(" :").append(t).toString();
            HospitalGameController.
            emptyHook();
        }
        return img;
    }

    protected final int drawString(
            Graphics g, String s, int x, int y) {
        // Advances like drawText but returns the width drawn (output - x), which
        // drawStringCentered passes back to its caller.
        int output = x;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);




            if (kerningEnabled[fontIndex]) {
                if (i > 0) {
                    int a = currentCharset.indexOf(s.charAt(i - 1));
                    int b = currentCharset.indexOf(c);
                    if (a >= 0 && b >= 0) {
                        int diff = kerningTables[fontIndex][a][b];
                        output = output + diff;
                    }
                }
            }
            output = output + drawChar(g, c, output, y);
        }
        return output - x;
    }
}
