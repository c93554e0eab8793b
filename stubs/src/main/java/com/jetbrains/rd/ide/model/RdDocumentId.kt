// Stand-in for the rd protocol model's RdDocumentId: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

abstract class RdDocumentId : IPrintable {
  override fun print(printer: PrettyPrinter) = printer.print(toString())
}
