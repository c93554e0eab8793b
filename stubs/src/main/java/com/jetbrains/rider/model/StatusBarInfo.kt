// Stand-in for the rd protocol model's StatusBarInfo: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class StatusBarInfo {
  companion object : IMarshaller<StatusBarInfo> {
    override val _type: KClass<*> = StatusBarInfo::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StatusBarInfo = StatusBarInfo()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StatusBarInfo) {}
  }
}
