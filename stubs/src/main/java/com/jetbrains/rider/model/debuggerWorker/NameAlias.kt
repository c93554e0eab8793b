// Stand-in for the rd protocol model's NameAlias: a name alias of the debugger model; it carries no fields here.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class NameAlias {
  companion object : IMarshaller<NameAlias> {
    override val _type: KClass<*> = NameAlias::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NameAlias = NameAlias()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NameAlias) {}
  }
}
