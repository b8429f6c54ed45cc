/*
 * Fluorescent PowerOption entries, each pairing a label with a loss; altCode is null for all of
 * them.
 */
package app.lighting2

enum class FluorescentPower(
    override val label: String,
    override val loss: Double
) : PowerOption {

    P8("4-13", 2.0),
    P15("15", 4.5),
    P16("16", 2.5),
    P18("18", 4.5),
    P20("20", 4.5),
    P22("22", 5.0),
    P25("25", 3.5),
    P30("30", 4.5),
    P32("32", 5.0),
    P36("36", 4.5),
    P40("40", 4.5),
    P58("58", 7.0),
    P65("65", 7.0),
    /**
     * Shares the label "65" with P65 but not its loss, so labels are not unique.
     */
    P65_2("65", 9.0),
    P80("80", 10.0),
    P115("115", 18.0),
    P140("140", 18.0);

    override val altCode: Int? = null
}
