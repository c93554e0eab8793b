// Stand-in for the rd protocol model's StartSessionWithoutCollectorResult: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class StartSessionWithoutCollectorResult {
  companion object : IMarshaller<StartSessionWithoutCollectorResult> {
    override val _type: KClass<*> = StartSessionWithoutCollectorResult::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StartSessionWithoutCollectorResult = StartSessionWithoutCollectorResult()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StartSessionWithoutCollectorResult) {}
  }
}
