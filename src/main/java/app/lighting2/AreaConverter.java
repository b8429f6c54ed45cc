package app.lighting2;

/**
 * Follows the same scheme as AreaUnits: the first nonzero field, in the order tested, sets
 * baseArea, and only zero fields are then filled. For example, squareMetresBase = 10 gives
 * hectaresAlt 0.001. If all fields are zero, baseArea keeps its previous value.
 */
public class AreaConverter {

    public double baseArea;

    public double hectaresAlt;
    public double squareFeetAlt2;
    public double squareInchesAlt;
    public double squareCentimetresAlt;
    public double squareMetresBase;
    public double circularCentimetres;
    public double scaledAreaH;


    public void fillUnits() {
        if (hectaresAlt != 0) {
            baseArea = hectaresAlt / 0.0001;
        } else if (squareFeetAlt2 != 0) {
            baseArea = squareFeetAlt2 / 0.09290304;
        } else if (squareInchesAlt != 0) {
            baseArea = squareInchesAlt / 0.00064516;
        } else if (squareCentimetresAlt!= 0) {
            baseArea = squareCentimetresAlt / 0.0001;
        } else if (squareMetresBase != 0) {
            baseArea = squareMetresBase / 1.;
        } else if (circularCentimetres != 0) {
            baseArea = circularCentimetres / 0.000314159;
        } else if (scaledAreaH!= 0) {
            baseArea = scaledAreaH / 0.291863508;
        }
        if (hectaresAlt == 0) this.hectaresAlt = (baseArea * 0.0001);
        if (squareFeetAlt2== 0) this.squareFeetAlt2 = (baseArea * 0.09290304);
        if (squareInchesAlt == 0) this.squareInchesAlt = (baseArea * 0.00064516);
        if (squareCentimetresAlt == 0) this.squareCentimetresAlt = (baseArea * 0.0001);
        if (squareMetresBase == 0) this.squareMetresBase = (baseArea * 1);
        if (circularCentimetres== 0) this.circularCentimetres = (baseArea * 0.000314159);
        if (scaledAreaH== 0) this.scaledAreaH = (baseArea * 0.291863508);
    }

}
