/*
 * Mercury-vapor PowerOption entries; each Int power is exposed as label text and each Int loss as
 * a Double, with altCode null.
 */
package app.lighting2

enum class MercuryVaporPower(
    power: Int,
    lossValue: Int
) : PowerOption {

    P50(50, 7),
    P80(80, 8),
    P125(125, 10),
    P250(250, 18),
    P400(400, 25),
    P700(700, 40),
    P1000(1000, 60);

    override val label: String = power.toString()

    override val loss: Double = lossValue.toDouble()

    override val altCode: Int? = null
}
