package app.lighting2;

/**
 * Holds one area in several units; baseSquareMetres is the common value that every unit field is
 * read from or written to.
 */
public class AreaUnits {
    public double baseSquareMetres;

    public double squareMetres;
    public double hectares;
    public double squareFeet;
    public double ares;
    public double squareDecimetres;
    public double squareMetresAlt;
    public double squareCentimetres;
    public double squareFeetAlt;
    public double squareInches;


    /**
     * Uses the same factor that fillUnits divides squareFeet by, so reading squareFeet in and back
     * out returns the input.
     */
    public double toSquareFeet() {
        return baseSquareMetres * 0.09290304;
    }

    /**
     * The first nonzero field in this order sets the base, e.g. hectares = 2 gives base 2 / 0.0001
     * = 20000 and squareMetres 20000. Fields that are already nonzero are left as they are. If all
     * fields are zero, the base keeps its previous value.
     */
    public void fillUnits() {
        if (squareMetres != 0) {
            baseSquareMetres = squareMetres / 1.;
        } else if (hectares != 0) {
            baseSquareMetres = hectares / 0.0001;
        } else if (squareFeet != 0) {
            baseSquareMetres = squareFeet / 0.09290304;
        } else if (ares!= 0) {
            baseSquareMetres = ares / 0.0001;
        } else if (squareDecimetres!= 0) {
            baseSquareMetres = squareDecimetres / 1000.;
        } else if (squareMetresAlt!= 0) {
            baseSquareMetres = squareMetresAlt / 1.;
        } else if (squareCentimetres!= 0) {
            baseSquareMetres = squareCentimetres / 0.0001;
        } else if (squareFeetAlt!= 0) {
            baseSquareMetres = squareFeetAlt / 0.09290304;
        } else if (squareInches!= 0) {
            baseSquareMetres = squareInches / 0.00064516;
        }
        // Only zero fields are filled, each as base times the same factor the source branch
        // divides by.
        if (squareMetres == 0) this.squareMetres = (baseSquareMetres * 1);
        if (hectares == 0) this.hectares = (baseSquareMetres * 0.0001);
        if (squareFeet == 0) this.squareFeet = (toSquareFeet());
        if (ares == 0) this.ares = (baseSquareMetres * 0.0001);
        if (squareDecimetres == 0) this.squareDecimetres = (baseSquareMetres * 1000.);
        if (squareMetresAlt == 0) this.squareMetresAlt = (baseSquareMetres * 1);
        if (squareCentimetres == 0) this.squareCentimetres = (baseSquareMetres * 0.0001);
        if (squareFeetAlt == 0) this.squareFeetAlt = (baseSquareMetres * 0.09290304);
        if (squareInches == 0) this.squareInches = (baseSquareMetres * 0.00064516);
    }

}
