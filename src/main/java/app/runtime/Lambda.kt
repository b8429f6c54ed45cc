package app.runtime

import java.io.Serializable

/**
 * Base class for all lambdas (i.e. function literals)
 */
abstract class Lambda<out R>(val arity: Int) : Serializable {

    override fun toString(): String {
        // Name of the first generic interface, minus the kotlin.jvm.functions package prefix.
        return javaClass.genericInterfaces[0].toString()
            .removePrefix("kotlin.jvm.functions.")
    }
}
