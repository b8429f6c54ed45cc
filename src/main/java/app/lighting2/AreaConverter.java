package app.lighting2;

/**
 * Follows the same scheme as AreaUnits: the first nonzero field, in the order tested, sets
 * candelasPerSquareMetre, and only zero fields are then filled. For example, nits = 10 gives
 * candelasPerSquareCentimetre 0.001. If all fields are zero, candelasPerSquareMetre keeps its
 * previous value.
 */
public class AreaConverter {

    public double candelasPerSquareMetre;

    public double candelasPerSquareCentimetre;
    public double candelasPerSquareFoot;
    public double candelasPerSquareInch;
    public double stilbs;
    public double nits;
    public double lamberts;
    public double footlamberts;


    public void fillUnits() {
        if (candelasPerSquareCentimetre != 0) {
            candelasPerSquareMetre = candelasPerSquareCentimetre / 0.0001;
        } else if (candelasPerSquareFoot != 0) {
            candelasPerSquareMetre = candelasPerSquareFoot / 0.09290304;
        } else if (candelasPerSquareInch != 0) {
            candelasPerSquareMetre = candelasPerSquareInch / 0.00064516;
        } else if (stilbs!= 0) {
            candelasPerSquareMetre = stilbs / 0.0001;
        } else if (nits != 0) {
            candelasPerSquareMetre = nits / 1.;
        } else if (lamberts != 0) {
            candelasPerSquareMetre = lamberts / 0.000314159;
        } else if (footlamberts!= 0) {
            candelasPerSquareMetre = footlamberts / 0.291863508;
        }
        if (candelasPerSquareCentimetre == 0) this.candelasPerSquareCentimetre = (candelasPerSquareMetre * 0.0001);
        if (candelasPerSquareFoot== 0) this.candelasPerSquareFoot = (candelasPerSquareMetre * 0.09290304);
        if (candelasPerSquareInch == 0) this.candelasPerSquareInch = (candelasPerSquareMetre * 0.00064516);
        if (stilbs == 0) this.stilbs = (candelasPerSquareMetre * 0.0001);
        if (nits == 0) this.nits = (candelasPerSquareMetre * 1);
        if (lamberts== 0) this.lamberts = (candelasPerSquareMetre * 0.000314159);
        if (footlamberts== 0) this.footlamberts = (candelasPerSquareMetre * 0.291863508);
    }

}
