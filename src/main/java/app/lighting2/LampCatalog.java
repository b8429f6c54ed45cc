/*
 * Describes fluorescent lamps in two ways: as fixed tables of tube sizes, and through a decoder
 * that turns a numeric lamp code into a LampData record. The two tube enums share the TubeSpec
 * getters. Length and wattage strings come straight from each constant, while the series name and
 * diameters are looked up in LightingTables by series number. findLamp builds a new LampData on
 * each call and fills it either from a switch table (low codes) or from the digits of a
 * three-digit code. It returns null when nothing matches, so callers must check the result before
 * reading it.
 */
package app.lighting2;

import androidx.annotation.Nullable;

import app.lighting.LightingTables;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class LampCatalog {

    /**
     * Mutable result record filled by findLamp; being an inner class, each instance needs an
     * enclosing LampCatalog, which findLamp supplies. Fields that are not set keep their defaults:
     * 0 for the numbers and an empty string for description. A table entry that only sets a
     * description therefore returns nameRes, cri and colorTemperature as 0.
     */
    public class LampData {
        /**
         * String resource id of the lamp family name; 0 when the entry carries only a description
         * or was set through setValues with 0.
         */
        public int nameRes;
        /**
         * Colour rendering index; in the shown data it runs from 37 to 98, or stays 0 when the
         * entry does not set it.
         */
        public int cri;
        /**
         * Colour temperature in kelvin, for example 3000 for decoded code 830; 0 when the entry
         * does not set it.
         */
        public int colorTemperature;
        /**
         * Starts as an empty string rather than null; only special-purpose table entries assign
         * text to it.
         */
        public String description = "";

        /**
         * Overwrites all three numeric fields at once but leaves description untouched, so entries
         * such as 76 call it first and then set the description in a separate step.
         */
        public void setValues(int nameRes, int cri, int colorTemperature) {
            this.nameRes = nameRes;
            this.cri = cri;
            this.colorTemperature = colorTemperature;
        }
    }

    /**
     * Dimensions, wattage and diameter data of a fluorescent tube.
     */
    public interface TubeSpec {
        /**
         * Every getter returns display text, not a number; the lengths and wattage are stored per
         * constant, while the series name and diameters are resolved per series.
         */
        String getLengthCm();
        String getLengthInches();
        String getSeriesName();
        /**
         * The text may hold several ratings separated by " / " or carry a "(double)" prefix, so it
         * cannot be parsed as a single number.
         */
        String getWattage();
        String getDiameterMm();
        String getDiameterInches();
    }

    /** Circular fluorescent tubes. */
    public enum CircularFluorescentTube implements TubeSpec {
        /**
         * Arguments are series, length in cm, length in inches and wattage; series 3, 4 and 6
         * follow the T5, T6 and T9 prefixes of the names. Centimetres and inches are both written
         * out rather than converted, as in 30.5 cm for 12 in, so an edit to one must be matched in
         * the other.
         */
        T5_22        (3,"22.9", "9","22"),
        T5_40        (3,"30.5","12","40 / 55"),

        T6_27        (4,"19"  ,"7.5","27"),
        T6_32        (4,"22.9", "9","32"),
        /**
         * The "(double)" marker stays inside the wattage string returned by getWattage; this tube
         * has the same 19 cm / 7.5 in size as T6_27.
         */
        T6_40        (4,"19"  ,"7.5","(double) 40"),
        T6_55        (4,"21.6","8.5","(double) 55"),

        T9_20        (6,"15.2", "6","20"),
        T9_22        (6,"20.3", "8","22"),
        T9_30        (6,"22.9", "9","30"),
        T9_32        (6,"30.5","12","32"),
        T9_40        (6,"40.6","16","40");

        public final String lengthCm;
        public final String lengthInches;
        public final String wattage;
        /**
         * Only key passed to LightingTables, so a wrong number changes the series name and both
         * diameters reported for the tube.
         */
        public final int series;

        CircularFluorescentTube(int series, String lengthCm, String lengthInches, String wattage) {
            // Every getter that describes the size passes the series number to
            // LightingTables.
            this.series = series;
            this.lengthCm = lengthCm;
            this.lengthInches = lengthInches;
            this.wattage = wattage;
        }

        @Override public String getLengthCm() { return lengthCm; }
        @Override public String getLengthInches() { return lengthInches; }
        @Override public String getSeriesName() { return LightingTables.tubeType(series); }
        @Override public String getWattage() { return wattage; }
        @Override public String getDiameterMm() { return LightingTables.diameterMm(series); }
        @Override public String getDiameterInches() { return LightingTables.diameterInchLabel(series); }
    }

    /**
     * Linear fluorescent tubes.
     */
    public enum LinearFluorescentTube implements TubeSpec {

        /**
         * Same argument order as the circular tubes; series 1 to 8 follow the T2, T4, T5, T6, T8,
         * T9, T10 and T12 prefixes. The literal lengths pair up as in 152.4 cm for 60 in for
         * T8_58.
         */
        T2_6        (1, "21.8", "8.6","6"),
        T2_8        (1, "32"  ,"12.6","8"),
        T2_11       (1, "42.2","16.6","11"),
        T2_13       (1, "52.3","20.6","13"),

        T4_6        (2, "24.9",  "9.8", "6"),
        T4_8        (2, "33",     "13", "8"),
        T4_10       (2, "34",   "13.4","10"),
        T4_12       (2, "43.2",   "17","12"),
        T4_16       (2, "47.6","18.75","16"),
        T4_20       (2, "52",   "20.5","20"),
        T4_24       (2, "86.1","33.9", "24"),
        T4_28       (2, "116.3","45.8","28"),

        /**
         * Within each series the constants are listed by wattage, not length, so ordinal order
         * does not sort tubes by size: T5_24 at 56.4 cm comes after T5_21 at 86.3 cm.
         */
        T5_4        (3, "15.2",  "6",  "4"),
        T5_6        (3, "22.9",  "9",  "6"),
        T5_8        (3, "30.5", "12",  "8"),
        T5_13       (3, "53.3", "21",  "13"),
        T5_14       (3, "55.9", "22",  "14"),
        T5_21       (3, "86.3", "34",  "21"),
        T5_24       (3, "56.4",  "22.2", "24"),
        T5_28       (3, "116.2","45.75","28"),
        T5_39       (3, "86.4", "34",  "39"),
        T5_54       (3, "116.3","45.8","54"),

        /**
         * T6, T9 and T10 have one constant each, so their names carry no wattage suffix.
         */
        T6          (4, "101.6", "40", "25"),

        T8_10       (5, "34.3","13.5", "10"),
        T8_15       (5, "45.2","17.78","15"),
        T8_18       (5, "60.9","24",   "18"),
        T8_25       (5, "91.4","36",   "25 / 30"),
        T8_28       (5, "101.6","40",  "28"),
        T8_32       (5, "121.4","47.78","28 / 32 / 36"),
        T8_58       (5, "152.4","60",  "58"),
        T8_70       (5, "177.8","70",  "70"),

        T9          (6, "58.4","23",  "20"),

        T10         (7, "121.9","48", "40"),

        T12_15       (8,  "45.2", "17.78","15"),
        T12_20       (8,  "60.9", "24",  "20 / 40"),
        T12_30       (8,  "90.8","35.78","30"),
        T12_40       (8,  "121.4","47.78","40 / 60"),
        T12_65       (8,  "152.4","60",  "65 / 80"),
        T12_75       (8,  "177.8","70",  "55 / 75 / 85"),
        T12_100      (8,  "240", "93.91","60 / 95 / 100 / 125");

        public final String lengthCm;
        public final String lengthInches;
        public final String wattage;
        public final int series;

        /**
         * Stores the values unchanged; nothing checks that series matches the name prefix or that
         * the inch value matches the centimetre value.
         */
        LinearFluorescentTube(int series, String lengthCm, String lengthInches, String wattage) {
            this.series = series;
            this.lengthCm = lengthCm;
            this.lengthInches = lengthInches;
            this.wattage = wattage;
        }

        @Override public String getLengthCm() { return lengthCm; }
        @Override public String getLengthInches() { return lengthInches; }
        @Override public String getSeriesName() { return LightingTables.tubeType(series); }
        @Override public String getWattage() { return wattage; }
        @Override public String getDiameterMm() { return LightingTables.diameterMm(series); }
        @Override public String getDiameterInches() { return LightingTables.diameterInchLabel(series); }
    }

    /**
     * Given a lamp code returns the lamp data.
     * Codes from 530 to 980 are made of a lamp family digit followed by the
     * colour temperature in hundreds of kelvin (e.g. 830 = tri-phosphor lamp, 3000 K);
     * lower codes are looked up in a fixed table.
     * @param lampCode lamp code
     * @return lamp data, or null if the code is unknown
     */
    @Nullable
    public LampData findLamp(int lampCode) {

        // Cleared only by the default branch, so any listed code counts as found, including those
        // that set nothing but a description.
        boolean found = true;
        // Created on every call, so a returned record is never shared between two lookups.
        LampData lp = new LampData();

        // Codes below 530, including zero and negatives, are handled only by the table; a negative
        // or unlisted code falls to default and yields null.
        if (lampCode < 530) {

            // Many codes share a case or repeat another entry's values, such as 15 with 54 or 83
            // with 183, so each listed code maps directly to a complete entry without decoding.
            switch (lampCode) {

                // Description-only entries like this one return nameRes, cri and colorTemperature
                // as 0.
                case 1:
                    lp.description = "Medical - Psoriasis";
                    break;
                case 3:
                case 70:
                    lp.description = "Diazo copying";
                    break;
                case 5:
                    lp.nameRes = R.string.lampada_germicida;
                    break;
                case 8:
                    lp.nameRes = R.string.wood;
                    break;
                case 9:
                    lp.nameRes = R.string.abbronzante;
                    break;
                case 10:
                    lp.description = "Pure UVA (Insect traps)";
                    break;
                case 11:
                    // Example: code 11 yields the tri-phosphor name, CRI 85 and 6500 K, the same
                    // values as code 86.
                    lp.setValues(R.string.neon_trifosforo, 85, 6500);
                    break;
                case 12:
                    lp.setValues(R.string.neon_trifosforo, 98, 5000);
                    break;
                case 14:
                    lp.description = "Photocopiers";
                    break;
                case 15:
                case 54:
                    lp.setValues(R.string.neon_standard, 75, 6500);
                    break;
                case 19:
                    lp.setValues(R.string.neon_standard_extra, 98, 5000);
                    break;
                case 20:
                    lp.setValues(R.string.neon_standard, 65, 4300);
                    break;
                case 21:
                    lp.setValues(R.string.neon_standard_extra, 97, 4100);
                    break;
                case 22:
                    lp.setValues(R.string.neon_trifosforo, 95, 4000);
                    break;
                case 23:
                    lp.setValues(R.string.neon_standard, 55, 3500);
                    break;
                case 25:
                    lp.setValues(R.string.neon_standard, 75, 4000);
                    break;
                case 26:
                    lp.setValues(R.string.neon_trifosforo, 85, 3500);
                    break;
                case 27:
                    lp.setValues(R.string.neon_standard_extra, 95, 2700);
                    break;
                case 29:
                case 30:
                    lp.setValues(R.string.neon_standard, 54, 3000);
                    break;
                case 31:
                case 36:
                    lp.setValues(R.string.neon_standard_extra, 74, 3600);
                    break;
                case 32:
                    lp.setValues(R.string.neon_trifosforo, 90, 3000);
                    break;
                case 33:
                    lp.setValues(R.string.neon_standard, 65, 4300);
                    break;
                case 34:
                    lp.setValues(R.string.neon_standard_extra, 85, 3850);
                    break;
                case 35:
                    lp.setValues(R.string.neon_standard, 55, 3500);
                    break;
                case 37:
                    lp.setValues(R.string.neon_standard_extra, 97, 4100);
                    break;
                case 38:
                    lp.setValues(R.string.neon_standard_extra, 92, 4000);
                    break;
                case 39:
                    lp.setValues(R.string.neon_standard_extra, 95, 2700);
                    break;
                case 41:
                    lp.setValues(R.string.neon_trifosforo, 85, 2700);
                    break;
                case 47:
                    lp.setValues(R.string.neon_standard_extra, 98, 5000);
                    break;
                case 50:
                    lp.description = "Reprography green";
                    break;
                case 52:
                    lp.description = "Medical - Hyperbilirubinaemia";
                    break;
                case 55:
                case 65:
                    lp.setValues(R.string.neon_standard_extra, 94, 6200);
                    break;
                case 57:
                    lp.setValues(R.string.neon_standard_extra, 94, 7500);
                    break;
                case 66:
                    lp.description = "Reprography blue";
                    break;
                case 72:
                    lp.setValues(R.string.neon_trifosforo, 98, 6500);
                    break;
                case 73:
                    lp.nameRes = R.string.wood;
                    break;
                case 75:
                    lp.setValues(R.string.neon_standard_extra, 94, 7500);
                    break;
                case 76:
                    // A nameRes of 0 together with a description marks special-purpose lamps that
                    // still report CRI and colour temperature; the same pattern is used for 77,
                    // 89, 174, 175 and 176.
                    lp.setValues(0, 92, 3600);
                    lp.description = "Food display";
                    break;
                case 77:
                    lp.setValues(0, 37, 6200);
                    lp.description = "Plant growth spectrum";
                    break;
                case 78:
                    lp.nameRes = R.string.lampada_germicida;
                    break;
                case 79:
                    lp.setValues(R.string.neon_standard_extra, 93, 3600);
                    break;
                case 82:
                    lp.setValues(R.string.neon_trifosforo, 85, 2700);
                    break;
                case 83:
                    lp.setValues(R.string.neon_trifosforo, 85, 3000);
                    break;
                case 84:
                    lp.setValues(R.string.neon_trifosforo, 85, 4000);
                    break;
                case 85:
                    lp.setValues(R.string.neon_trifosforo, 85, 5000);
                    break;
                case 86:
                    lp.setValues(R.string.neon_trifosforo, 85, 6500);
                    break;
                case 89:
                    lp.setValues(0, 37, 6200);
                    lp.description = "Plant growth spectrum";
                    break;
                case 92:
                    lp.setValues(R.string.neon_trifosforo, 95, 2700);
                    break;
                case 93:
                    lp.setValues(R.string.neon_trifosforo, 90, 3000);
                    break;
                case 94:
                    lp.setValues(R.string.neon_trifosforo, 95, 4000);
                    break;
                case 95:
                    lp.setValues(R.string.neon_trifosforo, 98, 5000);
                    break;
                case 96:
                    lp.setValues(R.string.neon_trifosforo, 98, 6000);
                    break;
                case 109:
                case 209:
                case 350:
                    lp.nameRes = R.string.abbronzante;
                    break;
                case 125:
                    lp.setValues(R.string.neon_standard, 75, 4000);
                    break;
                case 129:
                    lp.setValues(R.string.neon_standard, 54, 3000);
                    break;
                case 133:
                    lp.setValues(R.string.neon_standard, 65, 4300);
                    break;
                case 135:
                    lp.setValues(R.string.neon_standard, 55, 3500);
                    break;
                case 154:
                    lp.setValues(R.string.neon_standard, 75, 6500);
                    break;
                case 155:
                    lp.setValues(R.string.neon_standard_extra, 94, 6200);
                    break;
                case 172:
                    lp.setValues(R.string.neon_trifosforo, 98, 6500);
                    break;
                case 174:
                    lp.setValues(0, 71, 10000);
                    lp.description = "Aquarium";
                    break;
                case 175:
                case 176:
                    lp.setValues(0, 92, 3600);
                    lp.description = "Food display";
                    break;
                case 182:
                    lp.setValues(R.string.neon_trifosforo, 85, 2700);
                    break;
                case 183:
                    lp.setValues(R.string.neon_trifosforo, 85, 3000);
                    break;
                case 184:
                    lp.setValues(R.string.neon_trifosforo, 85, 4000);
                    break;
                case 185:
                    lp.setValues(R.string.neon_trifosforo, 85, 5000);
                    break;
                case 186:
                    lp.setValues(R.string.neon_trifosforo, 85, 6000);
                    break;
                case 193:
                    lp.setValues(R.string.neon_trifosforo, 90, 3000);
                    break;
                case 194:
                    lp.setValues(R.string.neon_trifosforo, 95, 4000);
                    break;

                // Unlisted codes below 530, such as 2 or 100, end here and make the method return
                // null.
                default:
                    found = false;
            }

            if (found) {
                return lp;
            }
            return null;
        }

        // Rejected early, so past this check lampCode lies between 530 and 980 and lampCode / 100
        // is always 5 to 9.
        if (lampCode > 980) {
            return null;
        }

        // first digit: lamp family and CRI
        switch (lampCode / 100) {
            // Family digits 5 and 6 both give the standard name with CRI 65, so 540 and 640 decode
            // to identical records at 4000 K.
            case 5:
            case 6:
                lp.nameRes = R.string.neon_standard;
                lp.cri = 65;
                break;
            case 7:
                lp.nameRes = R.string.neon_standard_extra;
                lp.cri = 75;
                break;
            case 8:
                lp.nameRes = R.string.neon_trifosforo;
                lp.cri = 85;
                break;
            // Example: 965 gives the five-phosphor name, CRI 95 and, from its last two digits,
            // 6500 K.
            case 9:
                lp.nameRes = R.string.neon_pentafosforo;
                lp.cri = 95;
                break;
            default:
                break;
        }

        // remaining digits: colour temperature in hundreds of kelvin
        int temperatureCode = Integer.parseInt(Integer.toString(lampCode).substring(1));
        // Because lampCode is between 530 and 980 its string always has three digits, so
        // substring(1) keeps the last two and parseInt cannot fail; 840 gives "40", then 40 and
        // 4000 K. Only 25 to 80 are accepted, meaning 2500 K to 8000 K. Codes such as 824, 805 or
        // 890 return null, and the record already filled with name and CRI by the family switch is
        // discarded.
        if (temperatureCode >= 25 && temperatureCode <= 80) {
            lp.colorTemperature = temperatureCode * 100;
            return lp;
        }
        return null;
    }
}
