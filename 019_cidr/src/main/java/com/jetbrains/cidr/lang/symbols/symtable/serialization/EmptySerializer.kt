/*
 * Writes nothing for an object and, on read, builds a fresh instance of the requested type through
 * Kryo's newInstance.
 */
package com.jetbrains.cidr.lang.symbols.symtable.serialization

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.Serializer
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output

object EmptySerializer : Serializer<Any>(false, true) {

  override fun read(kryo: Kryo, input: Input?, type: Class<Any>): Any? = kryo.newInstance(type)

  override fun write(kryo: Kryo?, output: Output?, obj: Any?) {}
}
