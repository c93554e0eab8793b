// Stand-in for the rd protocol model's AdditionalObjectPropertiesData: a plain data holder with what the callers use.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

abstract class AdditionalObjectPropertiesData : IPrintable {
  override fun print(printer: PrettyPrinter) = printer.print(javaClass.simpleName)
  override fun equals(other: Any?): Boolean = this === other
  override fun hashCode(): Int = System.identityHashCode(this)
  override fun toString(): String = PrettyPrinter().also { print(it) }.toString()
}
