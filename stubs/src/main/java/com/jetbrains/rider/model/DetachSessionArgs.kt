// Stand-in for the rd protocol model's DetachSessionArgs: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class DetachSessionArgs {
  companion object : IMarshaller<DetachSessionArgs> {
    override val _type: KClass<*> = DetachSessionArgs::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DetachSessionArgs = DetachSessionArgs()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DetachSessionArgs) {}
  }
}
