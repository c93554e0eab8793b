// Stand-in for the rd protocol model's RdPatch: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

data class RdPatch(
  val changes: List<RdPatchItem>,
  val features: List<RdPatchItem>,
  val extensions: List<RdPatchExtension>,
  val expectedItemVersions: List<RdPatchItemVersion>,
  val updatedItemVersions: List<RdPatchItemVersion>,
) : IPrintable {
  override fun print(printer: PrettyPrinter) = printer.print(toString())
}
