// Stand-in for the rd protocol model's StartingProcessArgs: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class StartingProcessArgs {
  companion object : IMarshaller<StartingProcessArgs> {
    override val _type: KClass<*> = StartingProcessArgs::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StartingProcessArgs = StartingProcessArgs()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StartingProcessArgs) {}
  }
}
