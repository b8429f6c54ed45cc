/*
 * Holds two raw resource identifiers in a shared static array.
 */
package app.purchase2;

public final class ThemeIds {

    public static final int[] resourceIds = {2130903357, 2130903997};

}
