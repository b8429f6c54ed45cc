/*
 * Classifies a light source as within, up to twice, or beyond a limit that depends on colour
 * temperature. The public fields describe the source and must be set before calling classify. The
 * method first works out an average source size, then picks either a luminance or an illuminance
 * check, computes the value with the beam solid angle, and compares it with the limit for that
 * temperature. Source types 0 and 1 are treated as round, using the radius, and type 2 as
 * rectangular, using width and height. Any other type throws.
 */
package app.lighting2;


public class LuminanceCalculator {
    public double beamAngle;
    public int colorTemperature;
    public double distance;
    public double flux;
    public double height;
    public int mode;
    public double radius;
    public int sourceType;
    public double width;

    /**
     * Solid angle of a cone whose full opening is beamAngle degrees, 2π(1 − cos(θ/2)). Example:
     * 60° gives 2π(1 − cos 30°) ≈ 2π × 0.134 ≈ 0.842 sr.
     */
    public final double beamSolidAngle() {
        return (1.0d - Math.cos(Math.toRadians(this.beamAngle) / 2.0d)) * (2 * Math.PI);
    }

    /**
     * Returns 0 when the value is within the limit for the colour temperature,
     * 1 when it is up to twice the limit, 2 otherwise.
     */
    public int classify() {
        int type = this.sourceType;
        double sourceSize;
        if (type == 0 || type == 1) {
            sourceSize = this.radius;
        } else if (type == 2) {
            sourceSize = (this.width + this.height) / 2.0d;
        } else {
            throw new IllegalArgumentException("Errore nel calcolo dimensione media sorgente. Indice non gestito: "
                    + this.sourceType);
        }
        double value;
        double limit;
        // The luminance check runs only when the size-to-distance ratio is at least 11 and mode is
        // not 0. Otherwise the illuminance check runs. Example: radius 0.5 at distance 0.04 gives
        // a ratio of 12.5, so with a mode of 1 luminance is used.
        if (!(sourceSize / this.distance < 11.0d) && this.mode != 0) {
            // Luminance
            if (type == 0 || type == 1) {
                double solidAngleTimesPi = beamSolidAngle() * Math.PI;
                // The round-source luminance divides flux by the radius squared, the solid angle
                // and π.
                value = this.flux / (Math.pow(this.radius, 2.0d) * solidAngleTimesPi);
            } else if (type == 2) {
                value = this.flux / (beamSolidAngle() * this.width * this.height);
            } else {
                throw new IllegalArgumentException("Errore nel calcolo luminanza. Indice non gestito: "
                        + this.sourceType);
            }
            int temperature = this.colorTemperature;
            // Limits step down as colour temperature rises, for example 8.5 for values in (3750,
            // 4500]. Above 8000 the limit is 0, so any positive value classifies as 2.
            limit = temperature <= 2350 ? 40.0f
                    : temperature > 2350 && temperature <= 2850 ? 18.5f
                    : temperature > 2850 && temperature <= 3250 ? 14.5f
                    : temperature > 3250 && temperature <= 3750 ? 11.0f
                    : temperature > 3750 && temperature <= 4500 ? 8.5f
                    : temperature > 4500 && temperature <= 5750 ? 6.5f
                    : temperature > 5750 && temperature <= 8000 ? 5.0f : 0.0f;
        } else {
            // Illuminance
            if (type == 0 || type == 1) {
                // Both source shapes use the same formula here, flux over distance squared times
                // solid angle, so only the size and limit steps depend on the shape.
                value = this.flux / (Math.pow(this.distance, 2.0d) * beamSolidAngle());
            } else if (type == 2) {
                value = this.flux / (Math.pow(this.distance, 2.0d) * beamSolidAngle());
            } else {
                throw new IllegalArgumentException("Errore nel calcolo illuminamento. Indice non gestito: "
                        + this.sourceType);
            }
            int temperature = this.colorTemperature;
            limit = temperature <= 2350 ? 4000
                    : temperature > 2350 && temperature <= 2850 ? 1850
                    : temperature > 2850 && temperature <= 3250 ? 1450
                    : temperature > 3250 && temperature <= 3750 ? 1100
                    : temperature > 3750 && temperature <= 4500 ? 850
                    : temperature > 4500 && temperature <= 5750 ? 650
                    : temperature > 5750 && temperature <= 8000 ? 500 : 0;
        }
        // Example: at 4000 K the illuminance limit is 850, so a value of 1200 falls in (850, 1700]
        // and returns 1, while 1800 returns 2.
        if (value <= limit) {
            return 0;
        }
        if (value > limit && value <= limit * 2.0d) {
            return 1;
        }
        return 2;
    }
}
