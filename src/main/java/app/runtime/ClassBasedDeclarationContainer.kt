package app.runtime

import app.types.DeclarationContainer

/**
 * A declaration container backed by exactly one JVM class.
 */
interface ClassBasedDeclarationContainer : DeclarationContainer {
    /**
     * Returns the [Class] object representing the runtime class of the receiver.
     */
    val jClass: Class<*>

}
