/*
 * Holds two fixed tables that pair an energy-class letter with its range as display text. Each
 * table runs from the highest range down to one that starts at 0.
 */
package app.lighting2

class EnergyClass(
    val letter: String,
    val range: String
) {
    companion object {
        @JvmField
        val energyClassesStandard: List<EnergyClass> = listOf(
            EnergyClass("A", "> 210"),
            EnergyClass("B", "185-210"),
            EnergyClass("C", "160-185"),
            EnergyClass("D", "135-160"),
            EnergyClass("E", "110-135"),
            EnergyClass("F", "85-110"),
            EnergyClass("G", "0-85")
        )

        /**
         * Adjacent ranges share their boundary values (65 ends A+ and starts A), and the top class
         * is open-ended with "> ".
         */
        @JvmField
        val energyClassesExtended: List<EnergyClass> = listOf(
            EnergyClass("A++", "> 120"),
            EnergyClass("A+", "65-120"),
            EnergyClass("A", "50-65"),
            EnergyClass("B", "15-50"),
            EnergyClass("C", "12-15"),
            EnergyClass("D", "9-12"),
            EnergyClass("E", "0-9")
        )
    }
}
