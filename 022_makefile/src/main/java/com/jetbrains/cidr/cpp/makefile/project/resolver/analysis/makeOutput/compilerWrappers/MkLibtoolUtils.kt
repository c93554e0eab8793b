package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import java.nio.file.Path

/**
 * GNU libtool's command line: its executables, modes, tags, warning categories and options.
 */
object MkLibtoolUtils {
  private val LIBTOOL_NAMES = setOf("libtool", "glibtool", "libtool.exe")
  private const val DOLTCOMPILE = "doltcompile"

  private val LIBTOOL_MODES = listOf("clean", "compile", "execute", "finish", "install", "link", "uninstall")
  private val LIBTOOL_TAGS = setOf("CC", "CXX", "ASM", "F77", "FC", "GO", "GCJ", "RC", "disable-shared", "disable-static")
  private val LIBTOOL_WARNING_CATEGORIES = setOf("all", "none", "error", "cmdline", "environment")

  /** Options that do their work without a mode. */
  @JvmField
  val LIBTOOL_MODELESS_OPTIONS: Set<String> = setOf("--config", "--features", "--help", "--help-all", "-h", "--version")

  private val LIBTOOL_OPTIONS = LIBTOOL_MODELESS_OPTIONS + setOf(
    "--debug", "--no-debug", "-n", "--dry-run", "--finish", "--mode", "--no-warnings", "--no-warn", "--preserve-dup-deps",
    "--quiet", "--silent", "--no-quiet", "--no-silent", "--tag", "-v", "--verbose", "--no-verbose", "-W", "--warnings",
  )

  private const val MODE_PREFIX = "--mode="
  private const val TAG_PREFIX = "--tag="
  private const val WARNINGS_PREFIX = "--warnings="

  @JvmStatic
  fun isLibtool(path: Path): Boolean = path.fileName?.toString().let { it in LIBTOOL_NAMES || it == DOLTCOMPILE }

  /** A libtool script started by a shell, such as `/bin/sh ./libtool`. */
  @JvmStatic
  fun isLibtoolScript(path: Path): Boolean = isLibtool(path)

  @JvmStatic
  fun isDoltcompile(path: Path): Boolean = path.fileName?.toString() == DOLTCOMPILE

  @JvmStatic
  fun isLibtoolMode(arg: MkParsedArg): Boolean = arg.value.startsWith(MODE_PREFIX)

  /**
   * The mode of `--mode=MODE` or of a mode word; a unique abbreviation stands for the whole mode.
   */
  @JvmStatic
  fun getLibtoolMode(arg: MkParsedArg): String {
    val mode = arg.value.removePrefix(MODE_PREFIX)
    return LIBTOOL_MODES.singleOrNull { it.startsWith(mode) }?.takeIf { mode.isNotEmpty() } ?: mode
  }

  @JvmStatic
  fun isKnownLibtoolMode(mode: String): Boolean = mode in LIBTOOL_MODES

  @JvmStatic
  fun isKnownLibtoolModeOrUniqueAbbreviation(arg: MkParsedArg): Boolean =
    arg.value.isNotEmpty() && LIBTOOL_MODES.count { it.startsWith(arg.value) } == 1

  @JvmStatic
  fun isLibtoolTag(arg: MkParsedArg): Boolean = arg.value.startsWith(TAG_PREFIX)

  @JvmStatic
  fun getLibtoolTag(arg: MkParsedArg): String = arg.value.removePrefix(TAG_PREFIX)

  @JvmStatic
  fun isKnownLibtoolTag(tag: String): Boolean = tag in LIBTOOL_TAGS

  @JvmStatic
  fun isLibtoolWarningCategory(arg: MkParsedArg): Boolean = arg.value.startsWith(WARNINGS_PREFIX)

  @JvmStatic
  fun getLibtoolWarningCategory(arg: MkParsedArg): String = arg.value.removePrefix(WARNINGS_PREFIX)

  @JvmStatic
  fun isKnownLibtoolWarningCategory(category: String): Boolean = category in LIBTOOL_WARNING_CATEGORIES

  @JvmStatic
  fun isKnownLibtoolOption(option: MkParsedArg): Boolean =
    option.value in LIBTOOL_OPTIONS || isLibtoolMode(option) || isLibtoolTag(option) || isLibtoolWarningCategory(option)
}
