// Stand-in for the rd protocol model's ProcessResult: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class ProcessResult {
  companion object : IMarshaller<ProcessResult> {
    override val _type: KClass<*> = ProcessResult::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProcessResult = ProcessResult()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProcessResult) {}
  }
}
