// Stand-in for the rd framework's marshaller: a serializer that names its type and its wire id.
package com.jetbrains.rd.framework

import kotlin.reflect.KClass

interface IMarshaller<T : Any> : ISerializer<T> {
  val _type: KClass<*>
  val id: RdId get() = RdId(_type.java.name.hashCode().toLong())
}
