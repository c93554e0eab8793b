// Stand-in for the host platform's user-data helpers.
@file:JvmName("UserDataUtil")
package com.intellij.openapi.util

/** Takes the value of [key] out of the holder and returns it. */
fun <T> UserDataHolder.removeUserData(key: Key<T>): T? = getUserData(key).also { putUserData(key, null) }

/** The value of [key] in the holder, made with [create] and stored when there is none. Not atomic. */
fun <T : Any> UserDataHolder.getOrCreateUserDataUnsafe(key: Key<T>, create: () -> T): T =
  getUserData(key) ?: create().also { putUserData(key, it) }
