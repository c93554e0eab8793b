// Stand-in for the rd protocol model's MessageBoxParams: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class MessageBoxParams {
  companion object : IMarshaller<MessageBoxParams> {
    override val _type: KClass<*> = MessageBoxParams::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MessageBoxParams = MessageBoxParams()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MessageBoxParams) {}
  }
}
