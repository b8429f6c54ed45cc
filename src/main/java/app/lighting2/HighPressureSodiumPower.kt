/*
 * High-pressure sodium PowerOption entries: each constructor turns its Int power into label text
 * and its Int loss into a Double, and altCode stays null.
 */
package app.lighting2

enum class HighPressureSodiumPower(
    power: Int,
    lossValue: Int
) : PowerOption {

    P35(35, 6),
    P50(50, 8),
    P70(70, 12),
    P100(100, 12),
    P125(125, 18),
    P150(150, 20),
    P250(250, 36),
    P400(400, 45),
    P1000(1000, 100);

    override val label: String = power.toString()

    override val loss: Double = lossValue.toDouble()

    override val altCode: Int? = null
}
