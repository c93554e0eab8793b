// Stand-in for the rd framework's property of a model: a local value with its serializer.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

class RdProperty<T>(defaultValue: T, val valueSerializer: ISerializer<T>) : RdBindableBase(), IProperty<T> {
  private val property = Property(defaultValue)
  var optimizeNested: Boolean = false

  /** Whether the change being told to the handlers now was made on this side; no other side is connected here. */
  @Volatile var isLocalChange: Boolean = false
    private set

  override var value: T
    get() = property.value
    set(newValue) {
      val outer = isLocalChange
      isLocalChange = true
      try { property.value = newValue } finally { isLocalChange = outer }
    }
  override val change get() = property.change

  override fun print(printer: PrettyPrinter) {
    printer.print("RdProperty: ")
    value.print(printer)
  }

  override fun deepClone(): RdProperty<T> = RdProperty(value, valueSerializer)

  companion object {
    fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdProperty<T> {
      val id = RdId.read(buffer)
      return RdProperty(valueSerializer.read(ctx, buffer), valueSerializer).withId(id)
    }

    fun <T> write(ctx: SerializationCtx, buffer: AbstractBuffer, prop: RdProperty<T>) {
      prop.rdid.write(buffer)
      prop.valueSerializer.write(ctx, buffer, prop.value)
    }
  }
}
