package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.providers

import com.intellij.execution.ExecutionException
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkMakefileContentReader
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkMakefileTarget
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkMakefileTargetProvider
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetExtractionFlags
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetsReaderErrorHandler
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetsReaderResult
import java.nio.file.Path

/**
 * Reads the targets from make's printed database: the rules of its "Files" section that are targets, `.PHONY`'s
 * prerequisites, and the pattern rules of its "Implicit Rules" section.
 */
class MkDefaultMakefileTargetProvider(private val contentReader: MkMakefileContentReader) : MkMakefileTargetProvider {
  override fun getTargets(
    makefileDirectory: Path,
    targetExtractionFlags: MkTargetExtractionFlags,
    errorHandler: MkTargetsReaderErrorHandler,
  ): MkTargetsReaderResult {
    val lines = try {
      contentReader.readContent(makefileDirectory, targetExtractionFlags, errorHandler)
    }
    catch (e: ExecutionException) {
      return MkTargetsReaderResult(emptyList(), emptyList(), listOf(e.message ?: e.toString()))
    }
    return parseDatabase(lines)
  }

  companion object {
    private val RULE = Regex("^([^#\\s:=][^:=]*?)::?(?!=)(.*)$")

    fun parseDatabase(lines: List<String>): MkTargetsReaderResult {
      val names = LinkedHashSet<String>()
      val implicit = LinkedHashSet<String>()
      val phony = HashSet<String>()
      var section = ""
      var notATarget = false
      for (line in lines) {
        if (line.startsWith("# ") && !line.startsWith("#  ") && line.trimEnd().let { it == "# Files" || it == "# Implicit Rules" || it == "# Variables" || it == "# Directories" || it == "# VPATH Search Paths" }) {
          section = line.trim()
          continue
        }
        if (line.startsWith("# Not a target:")) {
          notATarget = true
          continue
        }
        val rule = RULE.find(line)
        if (rule == null) {
          if (line.isBlank()) notATarget = false
          continue
        }
        val targets = rule.groupValues[1].trim().split(Regex("\\s+"))
        when (section) {
          "# Files" -> {
            if (notATarget) {
              notATarget = false
              continue
            }
            for (target in targets) {
              when {
                target == ".PHONY" -> phony += rule.groupValues[2].trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
                target.startsWith(".") || '%' in target -> {}
                else -> names += target
              }
            }
          }
          "# Implicit Rules" -> targets.filterTo(implicit) { '%' in it }
        }
      }
      return MkTargetsReaderResult(names.map { MkMakefileTarget(it, it in phony) }, implicit.map { MkMakefileTarget(it) }, emptyList())
    }
  }
}
