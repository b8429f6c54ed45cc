/*
 * Base for list rows; header marks the rows that get header styling.
 */
package app.purchase

abstract class ListItem(val header: Boolean)
