// Stand-in for the rd protocol model's StartSessionWithoutCollectorArgs: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class StartSessionWithoutCollectorArgs {
  companion object : IMarshaller<StartSessionWithoutCollectorArgs> {
    override val _type: KClass<*> = StartSessionWithoutCollectorArgs::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StartSessionWithoutCollectorArgs = StartSessionWithoutCollectorArgs()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StartSessionWithoutCollectorArgs) {}
  }
}
