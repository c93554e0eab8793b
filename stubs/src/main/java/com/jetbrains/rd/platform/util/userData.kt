// Stand-in for the remote-development platform's user-data delegate: a property kept in a holder's user data.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> userData(): ReadWriteProperty<UserDataHolder, T?> = object : ReadWriteProperty<UserDataHolder, T?> {
  @Volatile private var key: Key<T>? = null

  private fun key(property: KProperty<*>): Key<T> = key ?: synchronized(this) { key ?: Key.create<T>(property.name).also { key = it } }

  override fun getValue(thisRef: UserDataHolder, property: KProperty<*>): T? = thisRef.getUserData(key(property))

  override fun setValue(thisRef: UserDataHolder, property: KProperty<*>, value: T?) = thisRef.putUserData(key(property), value)
}

/** A property kept in a holder's user data under a key named [keyName]. */
fun <T> userData(keyName: String): ReadWriteProperty<UserDataHolder, T?> = object : ReadWriteProperty<UserDataHolder, T?> {
  private val key = Key.create<T>(keyName)

  override fun getValue(thisRef: UserDataHolder, property: KProperty<*>): T? = thisRef.getUserData(key)

  override fun setValue(thisRef: UserDataHolder, property: KProperty<*>, value: T?) = thisRef.putUserData(key, value)
}

/** A property kept in a holder's user data, made with [default] the first time it is read. */
fun <T : Any> userData(default: () -> T): ReadOnlyProperty<UserDataHolder, T> = object : ReadOnlyProperty<UserDataHolder, T> {
  @Volatile private var key: Key<T>? = null

  private fun key(property: KProperty<*>): Key<T> = key ?: synchronized(this) { key ?: Key.create<T>(property.name).also { key = it } }

  override fun getValue(thisRef: UserDataHolder, property: KProperty<*>): T = synchronized(thisRef) {
    thisRef.getUserData(key(property)) ?: default().also { thisRef.putUserData(key(property), it) }
  }
}
