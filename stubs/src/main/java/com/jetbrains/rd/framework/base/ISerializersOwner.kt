// Stand-in for the rd framework's owner of a model's serializers (the generated companion objects).
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.ISerializers

interface ISerializersOwner {
  fun register(serializers: ISerializers) = registerSerializersCore(serializers)
  fun registerSerializersCore(serializers: ISerializers)
}
