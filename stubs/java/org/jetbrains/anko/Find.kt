// Stand-in for Anko commons (org.jetbrains.anko, not served by Maven): the members this app calls.
package org.jetbrains.anko

import android.view.View

/** The child view with this id, as T; throws if there is none. */
inline fun <reified T : View> View.find(id: Int): T =
    findViewById<View>(id) as? T ?: throw IllegalArgumentException("View ID $id of ${T::class.java.simpleName} not found")
