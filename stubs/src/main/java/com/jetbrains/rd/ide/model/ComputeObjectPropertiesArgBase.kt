// Stand-in for the rd protocol model's ComputeObjectPropertiesArgBase: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

open class ComputeObjectPropertiesArgBase : com.jetbrains.rd.util.string.IPrintable {
  override fun print(printer: com.jetbrains.rd.util.string.PrettyPrinter) = printer.print(toString())
}
