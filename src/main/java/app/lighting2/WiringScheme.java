/*
 * Fixed list of wiring diagrams, each pairing a name string resource with a drawing resource. XENO
 * and VAPORI_MERCURIO point at the same drawing, schema_vap_mercurio, so changing that drawable
 * changes both entries. The declaration order sets the ordinals and the order of values().
 */
package app.lighting2;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public enum WiringScheme {

    ACCENDITORE_SOVR_BALLAST2(R.string.accenditore_sovrapp_ballast2, R.drawable.schema_a_sovrapp_b2),
    ACCENDITORE_SOVR_BALLAST3(R.string.accenditore_sovrapp_ballast3, R.drawable.schema_a_sovrapp_b3),
    ACCENDITORE_IMPULSI_BALLAST3(R.string.accenditore_impulsi_ballast3, R.drawable.schema_a_impulsi_b3),
    ACCENDITORE_IMPULSI_BALLAST_AM(R.string.accenditore_impulsi_ballast_am, R.drawable.schema_a_impulsi_b_usa),
    VAPORI_MERCURIO(R.string.schema_vapori_mercurio, R.drawable.schema_vap_mercurio),
    TUBO_FLUORESCENTE_SINGOLO(R.string.collegamento_singolo, R.drawable.schema_neon_singolo),
    TUBI_FLUORESCENTI_SERIE(R.string.collegamento_serie, R.drawable.schema_neon_serie),
    LAMPADA_SEMPLICE(R.string.schema_collegamento, R.drawable.schema_lampada_semplice),
    XENO(R.string.schema_xeno, R.drawable.schema_vap_mercurio),
    CATODO_FREDDO(R.string.lampade_a_catodo_freddo, R.drawable.schema_catodo_freddo);

    public final int nameRes;
    public final int drawingRes;

    WiringScheme(int nameRes, int drawingRes) {
        this.nameRes = nameRes;
        this.drawingRes = drawingRes;
    }
}
