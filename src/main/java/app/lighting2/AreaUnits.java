package app.lighting2;

/**
 * Holds one illuminance in several units; lux is the common value that every unit field is
 * read from or written to.
 */
public class AreaUnits {
    public double lux;

    public double meterCandles;
    public double centimetreCandles;
    public double footcandles;
    public double phots;
    public double nox;
    public double lumensPerSquareMetre;
    public double lumensPerSquareCentimetre;
    public double lumensPerSquareFoot;
    public double lumensPerSquareInch;


    /**
     * Uses the same factor that fillUnits divides footcandles by, so reading footcandles in and
     * back out returns the input.
     */
    public double toFootcandles() {
        return lux * 0.09290304;
    }

    /**
     * The first nonzero field in this order sets the base, e.g. centimetreCandles = 2 gives base
     * 2 / 0.0001 = 20000 and meterCandles 20000. Fields that are already nonzero are left as they are. If all
     * fields are zero, the base keeps its previous value.
     */
    public void fillUnits() {
        if (meterCandles != 0) {
            lux = meterCandles / 1.;
        } else if (centimetreCandles != 0) {
            lux = centimetreCandles / 0.0001;
        } else if (footcandles != 0) {
            lux = footcandles / 0.09290304;
        } else if (phots!= 0) {
            lux = phots / 0.0001;
        } else if (nox!= 0) {
            lux = nox / 1000.;
        } else if (lumensPerSquareMetre!= 0) {
            lux = lumensPerSquareMetre / 1.;
        } else if (lumensPerSquareCentimetre!= 0) {
            lux = lumensPerSquareCentimetre / 0.0001;
        } else if (lumensPerSquareFoot!= 0) {
            lux = lumensPerSquareFoot / 0.09290304;
        } else if (lumensPerSquareInch!= 0) {
            lux = lumensPerSquareInch / 0.00064516;
        }
        // Only zero fields are filled, each as base times the same factor the source branch
        // divides by.
        if (meterCandles == 0) this.meterCandles = (lux * 1);
        if (centimetreCandles == 0) this.centimetreCandles = (lux * 0.0001);
        if (footcandles == 0) this.footcandles = (toFootcandles());
        if (phots == 0) this.phots = (lux * 0.0001);
        if (nox == 0) this.nox = (lux * 1000.);
        if (lumensPerSquareMetre == 0) this.lumensPerSquareMetre = (lux * 1);
        if (lumensPerSquareCentimetre == 0) this.lumensPerSquareCentimetre = (lux * 0.0001);
        if (lumensPerSquareFoot == 0) this.lumensPerSquareFoot = (lux * 0.09290304);
        if (lumensPerSquareInch == 0) this.lumensPerSquareInch = (lux * 0.00064516);
    }

}
