// Stand-in for the rd framework's optional property of a model: no value until one is set.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

class RdOptionalProperty<T : Any>(val valueSerializer: ISerializer<T>) : RdBindableBase(), IOptProperty<T> {
  private val changes = Signal<T>()
  @Volatile override var valueOrNull: T? = null
    private set
  var optimizeNested: Boolean = false

  override val change: ISource<T> get() = changes

  override fun set(newValue: T) {
    if (valueOrNull == newValue) return
    valueOrNull = newValue
    changes.fire(newValue)
  }

  override fun print(printer: PrettyPrinter) {
    printer.print("RdOptionalProperty: ")
    valueOrNull.print(printer)
  }

  override fun deepClone(): RdOptionalProperty<T> = RdOptionalProperty(valueSerializer).also { copy -> valueOrNull?.let { copy.set(it) } }

  companion object {
    fun <T : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdOptionalProperty<T> {
      val id = RdId.read(buffer)
      val prop = RdOptionalProperty(valueSerializer).withId(id)
      buffer.readNullable { valueSerializer.read(ctx, buffer) }?.let { prop.set(it) }
      return prop
    }

    fun <T : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, prop: RdOptionalProperty<T>) {
      prop.rdid.write(buffer)
      buffer.writeNullable(prop.valueOrNull) { prop.valueSerializer.write(ctx, buffer, it) }
    }
  }
}
