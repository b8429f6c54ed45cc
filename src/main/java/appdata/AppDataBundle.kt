/*
 * A plain Serializable holder whose fields start as empty, false or zero until something fills
 * them.
 */
package appdata

import java.io.Serializable

/**
 * Licence and device data for the support screen (ActivityInfoDevice), filled by
 * PurchaseInfoLoader.
 */
class AppDataBundle : Serializable {
    var subscribed = false
    var lockPackages: Array<String> = emptyArray()
    var vfEven = false
    var vf = 0
    var vfk = 0
    var enabled = false
    var flavor = ""
    var nativeInfo: String? = null
    var decodedPackages: Array<String> = emptyArray()
    var hmsAvailable = false
    /**
     * A LinkedHashMap, so its entries are iterated in the order they were put.
     */
    var infoMap: MutableMap<String, String> = LinkedHashMap()
}
