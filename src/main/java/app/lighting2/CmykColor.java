/*
 * Holds a CMYK colour whose four components must each lie in [0, 1], and converts an RGB colour
 * with 0–255 channels into this form. The constructor checks every component and rejects the whole
 * colour if any one is out of range.
 */
package app.lighting2;

import app.market.RgbColor;

public class CmykColor {
    /**
     * The -1 initial values are never seen on a built object, because the constructor either
     * assigns all four components or throws.
     */
    public double black = -1.0d;
    public double cyan = -1.0d;
    public double magenta = -1.0d;
    public double yellow = -1.0d;

    public static CmykColor fromRgb(RgbColor rgbColor) {
        int red = rgbColor.red;
        int green = rgbColor.green;
        int blue = rgbColor.blue;
        // Pure black is handled separately because the general formula would make scale zero and
        // divide by it.
        if (red == 0 && green == 0 && blue == 0) {
            return new CmykColor(0.0d, 0.0d, 0.0d, 1.0d);
        }
        double redFraction = red / 255.0d;
        double greenFraction = green / 255.0d;
        double blueFraction = blue / 255.0d;
        // Example: RGB (255, 128, 0) gives fractions 1, 0.502 and 0, so black is 0, scale is 1,
        // and the result is cyan 0, magenta 0.498, yellow 1.
        double blackValue = 1.0d - Math.max(redFraction, Math.max(greenFraction, blueFraction));
        double scale = 1.0d - blackValue;
        return new CmykColor((1.0d - redFraction - blackValue) / scale, (1.0d - greenFraction - blackValue) / scale, (1.0d - blueFraction - blackValue) / scale, blackValue);
    }

    public CmykColor(double cyan, double magenta, double yellow, double black) {
        // Components are checked in the order cyan, magenta, yellow, black, and the first one out
        // of range names itself in the exception.
        if (cyan >= 0.0d && cyan <= 1.0d) {
            this.cyan = cyan;
            if (magenta >= 0.0d && magenta <= 1.0d) {
                this.magenta = magenta;
                if (yellow >= 0.0d && yellow <= 1.0d) {
                    this.yellow = yellow;
                    if (black >= 0.0d && black <= 1.0d) {
                        this.black = black;
                        return;
                    }
                    throw new IllegalArgumentException("Invalid black value: " + black);
                }
                throw new IllegalArgumentException("Invalid yellow value: " + yellow);
            }
            throw new IllegalArgumentException("Invalid magenta value: " + magenta);
        }
        throw new IllegalArgumentException("Invalid cyan value: " + cyan);
    }
}
