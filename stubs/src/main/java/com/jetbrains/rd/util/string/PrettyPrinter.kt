// Stand-in for the rd library's PrettyPrinter: builds indented (or single-line) text of printed values.
package com.jetbrains.rd.util.string

class PrettyPrinter {
  private val builder = StringBuilder()
  private var indentLevel = 0
  private var singleLine = false
  private var lineStart = true

  fun singleLine(): PrettyPrinter = apply { singleLine = true }

  fun print(text: String) {
    if (lineStart && !singleLine) builder.append("  ".repeat(indentLevel))
    builder.append(text)
    lineStart = false
  }

  fun println(text: String) { print(text); println() }

  fun println() {
    builder.append(if (singleLine) " " else "\n")
    lineStart = true
  }

  fun indent(block: PrettyPrinter.() -> Unit) {
    indentLevel++
    try { block() } finally { indentLevel-- }
  }

  override fun toString(): String = builder.toString()
}

fun Any?.print(printer: PrettyPrinter) {
  when (this) {
    is IPrintable -> print(printer)
    is List<*> -> {
      printer.print("[")
      printer.indent { this@print.forEach { it.print(printer); printer.println() } }
      printer.print("]")
    }
    else -> printer.print(printToString())
  }
}
