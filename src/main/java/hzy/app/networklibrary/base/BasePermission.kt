package hzy.app.networklibrary.base

/**
 * Answer of a runtime permission request, one call per permission name.
 */
interface BasePermission {
    /** The permission was granted. */
    fun grantPermission(name: String)

    /** The permission was denied; the system may ask again. */
    fun deniedAskPermission(name: String)

    /** The permission was denied with "don't ask again"; only the settings can grant it now. */
    fun deniedNoAskPermission(name: String)
}
