/*
 * A read-only delegate for MakefileSettingsFacade properties that calls its getter on every read,
 * so values are never cached.
 */
package com.jetbrains.cidr.cpp.makefile.settings

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0

internal class ReadDelegate<T> internal constructor(val getter: () -> T) : ReadOnlyProperty<MakefileSettingsFacade, T> {
    constructor(delegate: KProperty0<T>) : this(delegate::get)

    override fun getValue(thisRef: MakefileSettingsFacade, property: KProperty<*>): T = getter()
}
