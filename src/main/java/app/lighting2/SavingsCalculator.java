/*
 * Estimates daily energy use and cost for each lamp type that LightingTables.lampValues lists,
 * from the four public fields, which must be set before computeSavings is called. Each LampCost
 * stores its own cost next to the first lamp type's cost, so a caller can compare every type with
 * that first one.
 */
package app.lighting2;

import app.lighting.LightingTables;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;

public class SavingsCalculator {
    public double lumen;
    public double hoursPerDay;
    public double kwhPrice;
    public int lampCount;

    public SavingsCalculator.LampCost[] computeSavings() {
        int[] lampTypes = LightingTables.lampValues();
        LampCost[] lampCosts = new LampCost[lampTypes.length];
        double baseEnergyCost = 0;

        for (int index = 0; index < lampTypes.length; ++index) {
            int lampType = lampTypes[index];
            int lampEfficacy = LightingTables.lampEfficacy(lampType);
            double dailyKwh = 0;

            // If the efficacy check throws, the trace is printed and dailyKwh stays 0, so that
            // lamp's energy cost is 0. When this happens at index 0, the baseline copied into
            // every firstEnergyCost is 0 as well.
            try {
                dailyKwh = dailyConsumption(lampEfficacy);
            } catch (ParametroNonValidoException e) {
                e.printStackTrace();
            }

            double energyCost = kwhPrice * dailyKwh;
            if (index == 0) {
                baseEnergyCost = energyCost;
            }
            LampCost currentLamp = new LampCost();
            currentLamp.dailyKwh = dailyKwh;
            currentLamp.energyCost = energyCost;
            currentLamp.firstEnergyCost = baseEnergyCost;
            currentLamp.lampType = lampType;

            lampCosts[index] = currentLamp;
        }

        return lampCosts;
    }

    /**
     * The lamp efficacy is checked against the range 1 to 683. For example, lumen 10, efficacy
     * 100, 1000 hours and 2 lamps give 0.2 kWh.
     */
    private double dailyConsumption(double efficacy) throws ParametroNonValidoException {
        IlluminanceCalculator.validateEfficacy(efficacy);
        return (lumen / efficacy) * hoursPerDay * lampCount / 1000;
    }

    /**
     * LampCost is an inner class, so each instance needs an enclosing SavingsCalculator, which
     * computeSavings supplies.
     */
    public class LampCost {

        public int lampType;
        public double dailyKwh;
        public double energyCost;
        public double firstEnergyCost;
    }
}
