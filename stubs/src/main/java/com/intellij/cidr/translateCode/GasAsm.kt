// Stand-in for the host platform's GasAsm: reads GNU assembler output, keeping instructions and labels and mapping them to
// source lines through the .loc directives.
package com.intellij.cidr.translateCode

class GasAsm(
  private val text: String,
  private val sourceFilePath: String,
  private val showRaw: Boolean,
  private val isRemote: Boolean,
  private val filterComments: Boolean,
  private val demangledNames: Map<String, String>,
) {
  fun processLines(builder: CidrTranslationResultBuilder): CidrTranslationResult {
    var fileIds = HashSet<String>()
    var currentLine: Int? = null
    for (raw in text.lines()) {
      val line = raw.trimEnd()
      val trimmed = line.trim()
      if (trimmed.startsWith(".file")) {
        // .file N "path": remember the ids that stand for the source file
        val parts = trimmed.split(Regex("\\s+"), limit = 3)
        if (parts.size == 3 && parts[2].trim('"').endsWith(sourceFilePath.substringAfterLast('/'))) fileIds.add(parts[1])
      }
      if (trimmed.startsWith(".loc")) {
        val parts = trimmed.split(Regex("\\s+"))
        currentLine = if (parts.size >= 3 && (fileIds.isEmpty() || parts[1] in fileIds)) parts[2].toIntOrNull() else null
      }
      if (showRaw) {
        builder.addLine(demangle(line), currentLine)
        continue
      }
      if (trimmed.isEmpty() || (trimmed.startsWith(".") && !trimmed.endsWith(":"))) continue
      if (filterComments && (trimmed.startsWith("#") || trimmed.startsWith(";"))) continue
      builder.addLine(demangle(line), if (trimmed.endsWith(":")) null else currentLine)
    }
    return builder.build()
  }

  private fun demangle(line: String): String {
    var result = line
    for ((mangled, name) in demangledNames) if (result.contains(mangled)) result = result.replace(mangled, name)
    return result
  }
}
