// Stand-in for the rd protocol model's ExtraInfo: extra data of a debugger request; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class ExtraInfo {
  companion object : IMarshaller<ExtraInfo> {
    override val _type: KClass<*> = ExtraInfo::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtraInfo = ExtraInfo()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtraInfo) {}
  }
}
