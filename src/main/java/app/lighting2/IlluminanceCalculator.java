/*
 * Static helpers for lighting sizing: range checks for area and efficacy, a cone solid-angle
 * formula, and paired conversions between flux and illuminance at a height, both built on
 * coneSolidAngle. Each method checks its inputs first and reports a bad value by throwing
 * ParametroNonValidoException tied to a string resource, so a caller gets either a result or that
 * exception. computeLightingResult packs its three derived values into LightingResult, and the
 * other methods return a plain double. The class keeps no state.
 */
package app.lighting2;

import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class IlluminanceCalculator {

    /**
     * Returns its argument unchanged once RangeValidator.checkRange accepts it against 0.1 and
     * Integer.MAX_VALUE, so it can wrap a value inline.
     */
    public static double validateArea(double area) throws ParametroNonValidoException {
        RangeValidator.checkRange(area, 0.1, Integer.MAX_VALUE, R.string.area_non_valida);
        return area;
    }

    /**
     * SavingsCalculator.dailyConsumption calls this to reject lamp efficacies outside 1 to 683
     * before dividing by them.
     */
    public static double validateEfficacy(double efficacy) throws ParametroNonValidoException {
        RangeValidator.checkRange(efficacy, 1.0, 683.0, R.string.effluminosa_non_valida);
        return efficacy;
    }

    /** Solid angle in steradians for a cone of the given angle. */
    public static double coneSolidAngle(double angleDeg) throws ParametroNonValidoException {
        RangeValidator.checkRange(angleDeg, 0.001, 360.0, R.string.angolo_non_valido);
        // The cosine takes half the angle, so a 60° cone gives 2π(1 − cos 30°) ≈ 0.842 sr.
        return 2 * Math.PI * (1 - Math.cos(Math.toRadians(angleDeg) / 2));
    }

    /**
     * Installed and specific power. For example, 4 × 1000 W over a 5 × 4 room gives 200 W/m²,
     * which is 40 W/m² per 100 lx for a required 500 lx.
     */
    public static LightingResult computeLightingResult(
            double powerPerLamp, int lampCount, double requiredIlluminance,
            double roomLength, double roomWidth) throws ParametroNonValidoException {
        // The checks run in parameter order, so only the first nonpositive value is reported.
        if (powerPerLamp <= 0)
            throw new ParametroNonValidoException(powerPerLamp, R.string.potenza_lampada);
        if (lampCount <= 0)
            throw new ParametroNonValidoException(lampCount, R.string.quantita_lampade);
        if (requiredIlluminance <= 0)
            throw new ParametroNonValidoException(requiredIlluminance, R.string.illuminamento2);
        if (roomLength <= 0)
            throw new ParametroNonValidoException(roomLength, R.string.lunghezza_locale);
        if (roomWidth <= 0)
            throw new ParametroNonValidoException(roomWidth, R.string.larghezza_locale);

        LightingResult r = new LightingResult();
        double totalPower = powerPerLamp * lampCount;
        double specificPower = totalPower / (roomLength * roomWidth);
        double powerPer100Lux = specificPower / requiredIlluminance * 100.0;
        r.totalPower = totalPower;
        r.specificPower = specificPower;
        r.powerPer100Lux = powerPer100Lux;
        return r;
    }

    public static double computeEfficacy(double totalFlux, double totalWatts)
            throws ParametroNonValidoException {
        if (totalFlux <= 0)
            throw new ParametroNonValidoException(totalFlux, R.string.flusso_luminoso);
        if (totalWatts <= 0)
            throw new ParametroNonValidoException(totalWatts, R.string.potenza_con_2punti);
        // No upper bound applies here, unlike validateEfficacy; 1600 lm over 20 W gives 80.
        return totalFlux / totalWatts;
    }

    /** E = Φ / (Ω · h²)  [lux] for a source with total flux Φ. */
    public static double computeIlluminance(double flux, double beamAngleDeg, double pointHeight)
            throws ParametroNonValidoException {
        // This test is narrower than the range check inside coneSolidAngle, so angles of 180 and
        // above never reach it. Angles above 0 but below 0.001 pass this test and are then
        // rejected there.
        if (beamAngleDeg <= 0 || beamAngleDeg >= 180) {
            ParametroNonValidoException e = new ParametroNonValidoException();
            e.resIdMessage = R.string.angolo_non_valido;
            throw e;
        }
        if (pointHeight <= 0)
            throw new ParametroNonValidoException(pointHeight, R.string.altezza);
        double omega = coneSolidAngle(beamAngleDeg);
        // This is the inverse of computeFlux: flux 1000, 60° and height 2 give 1000 / (4 × 0.842)
        // ≈ 297 lx, and computeFlux turns 297 back into about 1000.
        return flux / (Math.pow(pointHeight, 2) * omega);
    }

    /** Φ = E · Ω · h²  [lm] for a source giving illuminance E. */
    public static double computeFlux(double illuminance, double beamAngleDeg, double pointHeight)
            throws ParametroNonValidoException {
        if (beamAngleDeg <= 0 || beamAngleDeg >= 180) {
            ParametroNonValidoException e = new ParametroNonValidoException();
            e.resIdMessage = R.string.angolo_non_valido;
            throw e;
        }
        if (pointHeight <= 0)
            throw new ParametroNonValidoException(pointHeight, R.string.altezza);
        double omega = coneSolidAngle(beamAngleDeg);
        return Math.pow(pointHeight, 2) * illuminance * omega;
    }

    public static class LightingResult {
        public double totalPower;
        public double specificPower;
        public double powerPer100Lux;
    }
}
