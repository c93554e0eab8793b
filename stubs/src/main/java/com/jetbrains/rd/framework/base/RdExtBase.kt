// Stand-in for the rd framework's model extension: a bindable with its serializers and the hash both sides compare.
package com.jetbrains.rd.framework.base

abstract class RdExtBase : RdBindableBase() {
  enum class ExtThreadingKind { Default, AllowBackgroundCreation }

  abstract val serializersOwner: ISerializersOwner
  abstract val serializationHash: Long
  open val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
