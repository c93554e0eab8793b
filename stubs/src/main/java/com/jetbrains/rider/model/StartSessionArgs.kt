// Stand-in for the rd protocol model's StartSessionArgs: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class StartSessionArgs {
  companion object : IMarshaller<StartSessionArgs> {
    override val _type: KClass<*> = StartSessionArgs::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StartSessionArgs = StartSessionArgs()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StartSessionArgs) {}
  }
}
