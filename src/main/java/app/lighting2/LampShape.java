/*
 * Lists lamp bulb shapes, each pairing a short label code, an optional English description and a
 * drawable icon resource, all read directly from public final fields.
 */
package app.lighting2;

import androidx.annotation.DrawableRes;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public enum LampShape {

    // Standard incandescent
    A        ("A",        "Arbitrary (standard)",                       R.drawable.shape_a),
    PS       ("PS",       "Elongated standard incandescent bulb",       R.drawable.shape_ps),
    B        ("B",        "Bullet or Blunt Tip",                        R.drawable.shape_b),
    C        ("C",        "Cone shape",                                 R.drawable.shape_c),
    CA       ("CA",       "Candle",                                     R.drawable.shape_ca),
    /**
     * The code need not match the constant name: RPS shows "RP & S" and REF shows "R".
     */
    RPS      ("RP & S",   "Straight",                                   R.drawable.shape_rps),
    F        ("F",        "Flame",                                      R.drawable.shape_f),
    /**
     * PRISM, LIN and SP pass null for description, so readers of that field must handle null.
     */
    PRISM    ("Prism",    null,                                         R.drawable.shape_prism),
    G        ("G",        "Globe",                                      R.drawable.shape_g),
    T        ("T",        "Tubular",                                    R.drawable.shape_t),
    BT       ("BT",       "Bulged tube",                                R.drawable.shape_bt),
    E        ("E",        "Ellipsoidal",                                R.drawable.shape_e),
    ED       ("ED",       "Ellipsoidal dimpled",                        R.drawable.shape_ed),
    // Reflector lamps
    REF      ("R",        "Reflector",                                  R.drawable.shape_r),
    MR       ("MR",       "Mirrored reflector",                         R.drawable.shape_mr),
    BR       ("BR",       "Bulging reflector",                          R.drawable.shape_br),
    PAR      ("PAR",      "Parabolic aluminized reflector",             R.drawable.shape_par),
    AR       ("AR",       "Arbitrary reflector",                        R.drawable.shape_ar),
    // Fluorescent
    CFC      ("COMPACT FLUORESCENT", "Compact Fluorescent Coils",           R.drawable.shape_cf_coils),
    CFP      ("COMPACT FLUORESCENT", "Compact Fluorescent Plug in Lamp",    R.drawable.shape_cf_plug),
    /**
     * Its description equals that of T, so description is not unique either.
     */
    LF       ("LINEAR FLUORESCENT",  "Tubular",                             R.drawable.shape_linear_fluorescent),
    CIR      ("CIR",      "Circline",                                   R.drawable.shape_cir),
    LIN      ("LINESTRA", null,                                         R.drawable.shape_linestra),
    SP       ("SPECIALTY",null,                                         R.drawable.shape_specialty);


    /**
     * A display label, not a key, given the duplicate values among the constants.
     */
    public final String code;
    public final String description;
    @DrawableRes public final int iconRes;

    /**
     * Stores the arguments as given, with no check for null or for uniqueness.
     */
    LampShape(String code, String description, @DrawableRes int iconRes) {

        this.code = code;
        this.description = description;
        this.iconRes = iconRes;
    }
}
