/*
 * Returns the value unchanged when it lies within the inclusive range [min, max], and otherwise
 * throws ParametroNonValidoException carrying the given message resource id.
 */
package app.lighting2;

import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;

public abstract class RangeValidator {
    public static double checkRange(double value, double min, double max, int errorCode) throws ParametroNonValidoException {
        // Both bounds are inclusive. A NaN value makes both comparisons false, so it is returned
        // rather than rejected.
        if (value < min || value > max) {
            ParametroNonValidoException parametroNonValidoException = new ParametroNonValidoException();
            parametroNonValidoException.resIdMessage = errorCode;
            throw parametroNonValidoException;
        }
        return value;
    }
}
