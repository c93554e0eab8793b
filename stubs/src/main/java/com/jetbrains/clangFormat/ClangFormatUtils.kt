// Stand-in for the host's ClangFormatUtils: writes a predefined style into the project's .clang-format file and tells
// that it changed.
package com.jetbrains.clangFormat

import com.intellij.openapi.project.Project
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

object ClangFormatUtils {
  /** The styles clang-format itself knows, by the ids the IDE's predefined styles use. */
  private val CLANG_FORMAT_STYLES = mapOf(
    "llvm" to "LLVM", "google" to "Google", "chromium" to "Chromium", "mozilla" to "Mozilla", "webkit" to "WebKit",
    "microsoft" to "Microsoft", "gnu" to "GNU",
  )

  /** Writes `.clang-format` based on the style [id] into the project's folder; false when the style or folder is unknown. */
  @JvmStatic
  fun exportPredefinedSettingsToClangFormatFileAndUpdateSettingsFromIt(project: Project, id: String): Boolean {
    val style = CLANG_FORMAT_STYLES[id] ?: return false
    val base = project.basePath ?: return false
    return try {
      Files.writeString(Path.of(base, ".clang-format"), "BasedOnStyle: $style\n")
      true
    }
    catch (e: IOException) {
      false
    }
  }

  @JvmStatic
  fun fireClangFormatChanged(project: Project) {
    CodeStyleSettingsManager.getInstance(project).fireCodeStyleSettingsChanged()
  }
}
