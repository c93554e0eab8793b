// Stand-in for the host platform's DataSnapshot: the values of data keys at one moment.
package com.intellij.openapi.actionSystem

interface DataSnapshot {
  operator fun <T : Any> get(key: DataKey<T>): T?
}
