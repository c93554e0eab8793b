// Stand-in for the rd protocol model's DpaStatistics: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class DpaStatistics {
  companion object : IMarshaller<DpaStatistics> {
    override val _type: KClass<*> = DpaStatistics::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DpaStatistics = DpaStatistics()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DpaStatistics) {}
  }
}
