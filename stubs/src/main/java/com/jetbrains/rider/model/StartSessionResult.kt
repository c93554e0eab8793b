// Stand-in for the rd protocol model's StartSessionResult: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class StartSessionResult {
  companion object : IMarshaller<StartSessionResult> {
    override val _type: KClass<*> = StartSessionResult::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StartSessionResult = StartSessionResult()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StartSessionResult) {}
  }
}
