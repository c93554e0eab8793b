// Stand-in for the host platform's BaseState: a settings state whose properties count their changes.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  private var modificationCount = 0L
  private val storedProperties = ArrayList<com.intellij.openapi.components.StoredProperty<Any>>()

  /** The properties of this state, in the order they were declared. */
  @Suppress("FunctionName", "UNCHECKED_CAST")
  fun __getProperties(): List<com.intellij.openapi.components.StoredProperty<Any>> {
    var c: Class<*>? = javaClass
    while (c != null && c != BaseState::class.java) {
      for (field in c.declaredFields) {
        if (!field.name.endsWith("\$delegate")) continue
        field.isAccessible = true
        (field.get(this) as? StoredProperty<*>)?.name = field.name.removeSuffix("\$delegate")
      }
      c = c.superclass
    }
    return storedProperties
  }

  fun getModificationCount(): Long = modificationCount

  fun incrementModificationCount() {
    modificationCount++
  }

  protected fun string(defaultValue: String? = null): ReadWriteProperty<BaseState, String?> = stored(defaultValue)

  protected fun <T> property(defaultValue: T): ReadWriteProperty<BaseState, T> = stored(defaultValue)

  protected fun <T : Enum<*>> enum(defaultValue: T): ReadWriteProperty<BaseState, T> = stored(defaultValue)

  @Suppress("UNCHECKED_CAST")
  private fun <T> stored(defaultValue: T): StoredProperty<T> =
    StoredProperty(defaultValue).also { storedProperties += it as com.intellij.openapi.components.StoredProperty<Any> }

  // The default is kept with its text, so a default object changed in place no longer counts as the default.
  private class StoredProperty<T>(private var value: T) : ReadWriteProperty<BaseState, T>, com.intellij.openapi.components.StoredProperty<T> {
    private val defaultValue = value
    private val defaultText = value.toString()

    override var name: String? = null

    override fun isEqualToDefault(): Boolean = value == defaultValue && value.toString() == defaultText

    override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

    override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
      if (this.value != value) {
        this.value = value
        thisRef.incrementModificationCount()
      }
    }
  }
}
