// Stand-in for the rd protocol model's StacktraceRequest: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class StacktraceRequest {
  companion object : IMarshaller<StacktraceRequest> {
    override val _type: KClass<*> = StacktraceRequest::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StacktraceRequest = StacktraceRequest()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StacktraceRequest) {}
  }
}
