// Stand-in for the app's own server (with StubServer): draws the login picture code as a PNG.
// Digits are drawn as seven-segment strokes, so no font is needed on a headless machine.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Draws each digit of the code in a random dark colour at a slightly random height over six random
 * light lines on a grey background, then returns the image encoded as PNG bytes.
 */
final class Picture {
    /** Segments a..g as x1,y1,x2,y2 in units of the digit's width and half height. */
    private static final int[][] SEG = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}};
    /** The lit segments of 0..9, bit i = segment a+i. */
    private static final int[] DIGIT = {63, 6, 91, 79, 102, 109, 125, 7, 127, 111};

    private Picture() {
    }

    static byte[] png(String code, Random random) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        int w = 24 * code.length() + 16, h = 40;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < code.length(); i++) {
            int x = 10 + 24 * i, y = 6 + random.nextInt(4), bits = DIGIT[code.charAt(i) - '0'];
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(160)));
            for (int s = 0; s < 7; s++)
                if ((bits >> s & 1) == 1)
                    g.drawLine(x + SEG[s][0] * 14, y + SEG[s][1] * 13, x + SEG[s][2] * 14, y + SEG[s][3] * 13);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
