// Stand-in for the rd protocol model's AttachProcessArgs: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class AttachProcessArgs {
  companion object : IMarshaller<AttachProcessArgs> {
    override val _type: KClass<*> = AttachProcessArgs::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AttachProcessArgs = AttachProcessArgs()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AttachProcessArgs) {}
  }
}
