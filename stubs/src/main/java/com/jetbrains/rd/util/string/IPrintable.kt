// Stand-in for the rd library's IPrintable: a value that prints itself for logs.
package com.jetbrains.rd.util.string

interface IPrintable {
  fun print(printer: PrettyPrinter)
}
