package com.intellij.clion.west.config

import com.intellij.clion.west.settings.WestSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.cmake.CMakeSettings

/**
 * Reads the `[build]` section of the west config, when the project starts and after each change, into the
 * [WestSettings]: `dir-fmt` is the build directory (west's default `build` when unset), and `sysbuild` turns
 * `--sysbuild` or `--no-sysbuild` on in the build options.
 */
internal class WestConfigSettingsReader(private val project: Project) : WestConfigListener {
  override fun westConfigChanged(file: VirtualFile, changeType: WestConfigListener.ChangeType) {
    val build = readIniSection(String(file.contentsToByteArray(), Charsets.UTF_8), "build")
    val settings = WestSettings.getInstance(project)
    val options = CMakeSettings.getOptionsList(settings.buildOptions).filter { it != "--sysbuild" && it != "--no-sysbuild" } +
                  listOfNotNull(build["sysbuild"]?.let { if (it.lowercase() in TRUE) "--sysbuild" else "--no-sysbuild" })
    settings.setBuildDirAndOptions(build["dir-fmt"] ?: WestSettings.DEFAULT_BUILD_DIR, options.joinToString(" ").ifEmpty { null })
  }

  companion object {
    private val TRUE = setOf("true", "yes", "on", "1")

    /** The keys and values of the [section] of an INI text; `#` and `;` start comment lines. */
    fun readIniSection(text: String, section: String): Map<String, String> {
      val result = LinkedHashMap<String, String>()
      var current: String? = null
      for (raw in text.lines()) {
        val line = raw.trim()
        if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue
        if (line.startsWith("[") && line.endsWith("]")) current = line.substring(1, line.length - 1).trim()
        else if (current == section) {
          val at = line.indexOfFirst { it == '=' || it == ':' }
          if (at > 0) result[line.substring(0, at).trim()] = line.substring(at + 1).trim()
        }
      }
      return result
    }
  }
}
