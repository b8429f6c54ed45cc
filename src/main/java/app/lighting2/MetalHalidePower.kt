/*
 * Power options for metal halide lamps, exposed through PowerOption as label, loss and altCode.
 */
package app.lighting2

/**
 * label is power as text, loss the capacitor in µF; altCode is the supply voltage of the lamps
 * that run at 400 V instead of 230 V, null for the others.
 */
enum class MetalHalidePower(
    power: Int,
    lossValue: Int,
    override val altCode: Int? = null
) : PowerOption {

    P35(35, 6),
    P70(70, 12),
    P100(100, 12),
    P150(150, 20),
    P250(250, 32),
    P400(400, 35),
    P1000(1000, 85),
    /**
     * Only the last two entries set altCode; the others keep the null default.
     */
    P2000(2000, 60, 400),
    P3500(3500, 100, 400);

    override val label: String = power.toString()

    /**
     * Stored as a Double for PowerOption, so P70 gives 12.0.
     */
    override val loss: Double = lossValue.toDouble()
}
