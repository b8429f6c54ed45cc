/*
 * Label, nullable altCode and loss shared by the lamp power enums.
 */
package app.lighting2

interface PowerOption {
    val label: String
    val altCode: Int?
    val loss: Double
}
