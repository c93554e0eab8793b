// Stand-in for the host platform's BaseState: a settings state whose properties count their changes.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  private var modificationCount = 0L

  fun getModificationCount(): Long = modificationCount

  fun incrementModificationCount() {
    modificationCount++
  }

  protected fun string(defaultValue: String? = null): ReadWriteProperty<BaseState, String?> = StoredProperty(defaultValue)

  protected fun <T> property(defaultValue: T): ReadWriteProperty<BaseState, T> = StoredProperty(defaultValue)

  private class StoredProperty<T>(private var value: T) : ReadWriteProperty<BaseState, T> {
    override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

    override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
      if (this.value != value) {
        this.value = value
        thisRef.incrementModificationCount()
      }
    }
  }
}
