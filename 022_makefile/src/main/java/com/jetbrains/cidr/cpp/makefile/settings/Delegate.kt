package com.jetbrains.cidr.cpp.makefile.settings

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

/**
 * A facade property that reads and writes another object's property.
 */
internal class Delegate<T>(private val getter: () -> T, private val setter: (T) -> Unit) : ReadWriteProperty<MakefileSettingsFacade, T> {
  constructor(delegate: KMutableProperty0<T>) : this(delegate::get, delegate::set)

  override fun getValue(thisRef: MakefileSettingsFacade, property: KProperty<*>): T = getter()

  override fun setValue(thisRef: MakefileSettingsFacade, property: KProperty<*>, value: T) = setter(value)
}
