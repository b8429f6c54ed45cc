/*
 * Holds fixed lookup tables for a lighting calculator. Each table is a method that maps a 1-based
 * id to a number, a string or an Android resource id, and throws NullPointerException for any id
 * outside its range. Four lazily built id arrays (1..8, 1..5, 1..4 and 1..23) list the ids for the
 * tables of the same length, and the *Values methods hand out copies of them. Tables of the same
 * length share one id, so one id picks one row in each, e.g. across ledTypeName, colorHex,
 * peakWavelengthNm, ledBeamAngle and mountingRatio.
 */
package app.lighting;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class LightingTables {

    /**
     * Cache behind ugrDescriptionIdsCached: null until the first call, then 1..8, the ids that
     * ugrValue and ugrValueStringRes accept.
     */
    public static int[] ugrDescriptionIds;

    /**
     * Synchronized so the null check and the assignment happen as one step: concurrent first calls
     * build the array once, and every caller gets that same instance afterwards.
     */
    public static synchronized int[] ugrDescriptionIdsCached() {
        if (ugrDescriptionIds == null) {
            ugrDescriptionIds = identityArray(8);
        }
        return ugrDescriptionIds;
    }

    /**
     * Once built, holds 1..5, the ids that ugrAreaStringRes and ugrLabel accept.
     */
    public static int[] ugrMaxValueIds;

    public static synchronized int[] ugrMaxValueIdsCached() {
        if (ugrMaxValueIds == null) {
            ugrMaxValueIds = identityArray(5);
        }
        return ugrMaxValueIds;
    }

    /**
     * 4 ids, matching lampEfficacy, savingIconRes, lampNameRes and layoutDrawableRes.
     */
    public static int[] lampIds;

    public static synchronized int[] lampIdsCached() {
        if (lampIds == null) {
            lampIds = identityArray(4);
        }
        return lampIds;
    }

    /**
     * Once built, holds 1..23, the ids that ledTypeName, colorHex, peakWavelengthNm, ledBeamAngle
     * and mountingRatio accept.
     */
    public static int[] ledTypeIds;

    public static synchronized int[] ledTypeIdsCached() {
        if (ledTypeIds == null) {
            ledTypeIds = identityArray(23);
        }
        return ledTypeIds;
    }

    /**
     * Returns a copy, so a caller that edits its array cannot change the cached array that later
     * callers receive.
     */
    public static int[] ugrDescriptionValues() {
        return ugrDescriptionIdsCached().clone();
    }

    public static int[] ugrMaxValueValues() {
        return ugrMaxValueIdsCached().clone();
    }

    public static int[] lampValues() {
        return lampIdsCached().clone();
    }

    public static int[] ledTypeValues() {
        return ledTypeIdsCached().clone();
    }

    // Converte una posizione (da 1) nell'indice da 0
    public static int zeroBased(int position) {
        // Zero is rejected with NullPointerException, so position 1 maps to 0 and position 5 maps
        // to 4. Negative positions are not checked and come back one lower: -1 gives -2.
        if (position == 0)
            throw new NullPointerException();
        return position - 1;
    }

    // Restituisce l'array 1..length
    public static int[] identityArray(int length) {
        int[] ids = new int[length];
        // Each slot holds its index plus one, so identityArray(4) gives {1, 2, 3, 4}. A length of
        // 0 gives an empty array, and a negative length throws NegativeArraySizeException.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i + 1;
        }
        return ids;
    }

    public static String tubeType(int id) {
        // Ids 1..8 map in order to the tube designations. Any other id, including 0, throws
        // NullPointerException, and every table below does the same.
        if (id == 1) return "T2";
        if (id == 2) return "T4";
        if (id == 3) return "T5";
        if (id == 4) return "T6";
        if (id == 5) return "T8";
        if (id == 6) return "T9";
        if (id == 7) return "T10";
        if (id == 8) return "T12";
        throw new NullPointerException();
    }

    public static int ledBeamAngle(int id) {
        // Most ids give 15; ids 12 to 14 give 20 and id 21 gives 45.
        if (id == 1) return 15;
        if (id == 2) return 15;
        if (id == 3) return 15;
        if (id == 4) return 15;
        if (id == 5) return 15;
        if (id == 6) return 15;
        if (id == 7) return 15;
        if (id == 8) return 15;
        if (id == 9) return 15;
        if (id == 10) return 15;
        if (id == 11) return 15;
        if (id == 12) return 20;
        if (id == 13) return 20;
        if (id == 14) return 20;
        if (id == 15) return 15;
        if (id == 16) return 15;
        if (id == 17) return 15;
        if (id == 18) return 15;
        if (id == 19) return 15;
        if (id == 20) return 15;
        if (id == 21) return 45;
        if (id == 22) return 15;
        if (id == 23) return 15;
        throw new NullPointerException();
    }

    public static String colorHex(int id) {
        // Returns a #RRGGBB string for each LED type id; ids 5 and 6 share the same colour.
        if (id == 1) return "#666666";
        if (id == 2) return "#999999";
        if (id == 3) return "#C0C0C0";
        if (id == 4) return "#FF114D";
        if (id == 5) return "#FF0000";
        if (id == 6) return "#FF0000";
        if (id == 7) return "#FF5B0D";
        if (id == 8) return "#FF9A35";
        if (id == 9) return "#FADF47";
        if (id == 10) return "#FBE446";
        if (id == 11) return "#F2F200";
        if (id == 12) return "#FFFFCC";
        if (id == 13) return "#FFFFFF";
        if (id == 14) return "#F0FBFD";
        if (id == 15) return "#DEFFA2";
        if (id == 16) return "#17FF8D";
        if (id == 17) return "#00D76B";
        if (id == 18) return "#00CC80";
        if (id == 19) return "#00BF60";
        if (id == 20) return "#00D9D3";
        if (id == 21) return "#07D2FE";
        if (id == 22) return "#3151FE";
        if (id == 23) return "#5B5BFF";
        throw new NullPointerException();
    }

    public static String diameterInchLabel(int id) {
        // Ids 1 and 2 separate the digits with the Unicode fraction slash U+2044, while ids 3 to 8
        // use a plain '/'.
        if (id == 1) return "1\u20444";
        if (id == 2) return "1\u20442";
        if (id == 3) return "5/8";
        if (id == 4) return "3/4";
        if (id == 5) return "1";
        if (id == 6) return "1 1/8";
        if (id == 7) return "1 1/4";
        if (id == 8) return "1 1/2";
        throw new NullPointerException();
    }

    public static String diameterMm(int id) {
        // Returned as strings and paired by id with diameterInchLabel: id 5 pairs "1" with "25.4",
        // and id 8 pairs "1 1/2" with "38.1".
        if (id == 1) return "7";
        if (id == 2) return "12.7";
        if (id == 3) return "15.8";
        if (id == 4) return "19";
        if (id == 5) return "25.4";
        if (id == 6) return "28.5";
        if (id == 7) return "31.7";
        if (id == 8) return "38.1";
        throw new NullPointerException();
    }

    public static int lampEfficacy(int id) {
        // Ids follow lampNameRes: id 1 (R.string.incandescente) gives 15, and id 4
        // (R.string.lampada_led) gives 75.
        if (id == 1) return 15;
        if (id == 2) return 18;
        if (id == 3) return 60;
        if (id == 4) return 75;
        throw new NullPointerException();
    }

    public static int peakWavelengthNm(int id) {
        // Values fall as the id rises, from 940 at id 1 to 430 at id 23, except ids 12 to 14,
        // which return 4500, 6500 and 8000.
        if (id == 1) return 940;
        if (id == 2) return 880;
        if (id == 3) return 850;
        if (id == 4) return 660;
        if (id == 5) return 635;
        if (id == 6) return 633;
        if (id == 7) return 612;
        if (id == 8) return 605;
        if (id == 9) return 595;
        if (id == 10) return 592;
        if (id == 11) return 585;
        if (id == 12) return 4500;
        if (id == 13) return 6500;
        if (id == 14) return 8000;
        if (id == 15) return 574;
        if (id == 16) return 570;
        if (id == 17) return 565;
        if (id == 18) return 560;
        if (id == 19) return 555;
        if (id == 20) return 525;
        if (id == 21) return 505;
        if (id == 22) return 470;
        if (id == 23) return 430;
        throw new NullPointerException();
    }

    public static String ledTypeName(int id) {
        // Ids 1 to 3 share the name "Infrared" and differ only in the other LED tables;
        // peakWavelengthNm gives them 940, 880 and 850.
        if (id == 1) return "Infrared";
        if (id == 2) return "Infrared";
        if (id == 3) return "Infrared";
        if (id == 4) return "Ultra red";
        if (id == 5) return "High eff. red";
        if (id == 6) return "Super red";
        if (id == 7) return "Super orange";
        if (id == 8) return "Orange";
        if (id == 9) return "Super yellow";
        if (id == 10) return "Super pure yellow";
        if (id == 11) return "Yellow";
        if (id == 12) return "Incandescent white";
        if (id == 13) return "Pale white";
        if (id == 14) return "Cool white";
        if (id == 15) return "Super lime yellow";
        if (id == 16) return "Super lime green";
        if (id == 17) return "High eff. green";
        if (id == 18) return "Super pure green";
        if (id == 19) return "Pure green";
        if (id == 20) return "Aqua green";
        if (id == 21) return "Blue green";
        if (id == 22) return "Super blue";
        if (id == 23) return "Ultra blue";
        throw new NullPointerException();
    }

    public static int ugrAreaStringRes(int id) {
        // Returns one string resource id for each of the ids 1..5, the same range as
        // ugrMaxValueIds and ugrLabel.
        if (id == 1) return R.string.ugr_disegno_tecnico;
        if (id == 2) return R.string.ugr_lettura_scrittura;
        if (id == 3) return R.string.ugr_industria_leggera;
        if (id == 4) return R.string.ugr_industria_pesante;
        if (id == 5) return R.string.ugr_ferrovie;
        throw new NullPointerException();
    }

    public static int ugrValueStringRes(int id) {
        // Runs in step with ugrValue: id 4 gives R.string.ugr_19 here and 19 there.
        if (id == 1) return R.string.ugr_10;
        if (id == 2) return R.string.ugr_13;
        if (id == 3) return R.string.ugr_16;
        if (id == 4) return R.string.ugr_19;
        if (id == 5) return R.string.ugr_22;
        if (id == 6) return R.string.ugr_25;
        if (id == 7) return R.string.ugr_28;
        if (id == 8) return R.string.ugr_30;
        throw new NullPointerException();
    }

    public static int savingIconRes(int id) {
        // Drawable resource ids for the four lamp ids, in the same order as lampNameRes and
        // layoutDrawableRes.
        if (id == 1) return R.drawable.risp_incandescente;
        if (id == 2) return R.drawable.risp_alogena;
        if (id == 3) return R.drawable.risp_fluorescente;
        if (id == 4) return R.drawable.risp_led;
        throw new NullPointerException();
    }

    public static int lampNameRes(int id) {
        if (id == 1) return R.string.incandescente;
        if (id == 2) return R.string.alogena;
        if (id == 3) return R.string.fluorescente;
        if (id == 4) return R.string.lampada_led;
        throw new NullPointerException();
    }

    public static int layoutDrawableRes(int id) {
        if (id == 1) return R.drawable.rettangolo_layout_incandescente;
        if (id == 2) return R.drawable.rettangolo_layout_alogena;
        if (id == 3) return R.drawable.rettangolo_layout_fluorescente;
        if (id == 4) return R.drawable.rettangolo_layout_led;
        throw new NullPointerException();
    }

    public static float mountingRatio(int id) {
        // Ids 12 to 14 and 22 give 3.6. The other values range from 1.5 at id 1 to 3.8 at id 23.
        if (id == 1) return 1.5F;
        if (id == 2) return 1.7F;
        if (id == 3) return 1.7F;
        if (id == 4) return 1.8F;
        if (id == 5) return 2.0F;
        if (id == 6) return 2.2F;
        if (id == 7) return 2.2F;
        if (id == 8) return 2.1F;
        if (id == 9) return 2.2F;
        if (id == 10) return 2.1F;
        if (id == 11) return 2.1F;
        if (id == 12) return 3.6F;
        if (id == 13) return 3.6F;
        if (id == 14) return 3.6F;
        if (id == 15) return 2.4F;
        if (id == 16) return 2.0F;
        if (id == 17) return 2.1F;
        if (id == 18) return 2.1F;
        if (id == 19) return 2.1F;
        if (id == 20) return 3.5F;
        if (id == 21) return 3.5F;
        if (id == 22) return 3.6F;
        if (id == 23) return 3.8F;
        throw new NullPointerException();
    }

    public static int ugrValue(int id) {
        // Rises by 3 from 10 at id 1 to 28 at id 7; id 8 then gives 30 rather than 31.
        if (id == 1) return 10;
        if (id == 2) return 13;
        if (id == 3) return 16;
        if (id == 4) return 19;
        if (id == 5) return 22;
        if (id == 6) return 25;
        if (id == 7) return 28;
        if (id == 8) return 30;
        throw new NullPointerException();
    }

    public static String ugrLabel(int id) {
        // Reuses the values 16 to 28 that ugrValue gives for ids 3 to 7, so ugrLabel(id) names
        // ugrValue(id + 2): ugrLabel(1) is "UGR ≤ 16" and ugrValue(3) is 16.
        if (id == 1) return "UGR ≤ 16";
        if (id == 2) return "UGR ≤ 19";
        if (id == 3) return "UGR ≤ 22";
        if (id == 4) return "UGR ≤ 25";
        if (id == 5) return "UGR ≤ 28";
        throw new NullPointerException();
    }

}
