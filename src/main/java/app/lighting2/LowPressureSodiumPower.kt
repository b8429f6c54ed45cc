/*
 * Low-pressure sodium PowerOption entries whose Int power and loss become label text and a Double
 * loss; altCode stays null.
 */
package app.lighting2

enum class LowPressureSodiumPower(
    power: Int,
    lossValue: Int
) : PowerOption {

    P18(18, 5),
    P35(35, 20),
    P55(55, 20),
    P90(90, 30),
    P135(135, 45),
    P180(180, 40);

    override val label: String = power.toString()

    override val loss: Double = lossValue.toDouble()

    override val altCode: Int? = null
}
