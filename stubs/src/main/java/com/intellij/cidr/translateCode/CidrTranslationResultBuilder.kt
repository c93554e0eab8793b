// Stand-in for the host platform's CidrTranslationResultBuilder: collects translated lines and where they come from.
package com.intellij.cidr.translateCode

import com.intellij.openapi.fileTypes.FileType

class CidrTranslationResultBuilder(private val fileType: FileType?, private val command: CidrTranslationCommand?,
                                   private val options: CidrTranslationOptions?) {
  private val lines = ArrayList<String>()
  private val sourceLines = LinkedHashMap<Int, MutableList<Int>>()

  /** Adds [line], made from the source line [sourceLine] (1-based) or from none. */
  fun addLine(line: String, sourceLine: Int? = null) {
    if (sourceLine != null) sourceLines.getOrPut(sourceLine) { ArrayList() }.add(lines.size)
    lines.add(line)
  }

  fun build(): CidrTranslationResult =
    CidrTranslationResult(null, lines.joinToString("\n"), fileType, command, options, sourceLines)
}
