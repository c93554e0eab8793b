/*
 * Parses Meson setup arguments with Clikt into a value object holding the backend, build type,
 * native file and cross file, with every other token kept in unknownArguments. The companion's
 * safelyParseOptions builds a fresh command, parses, and returns it or null on a parse error.
 * equals, hashCode and toString work on those five parsed values.
 */
package com.jetbrains.cidr.meson.instance.options

import com.github.ajalt.clikt.completion.CompletionCandidates
import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.core.CliktError
import com.github.ajalt.clikt.parameters.arguments.argument
import com.github.ajalt.clikt.parameters.arguments.multiple
import com.github.ajalt.clikt.parameters.options.convert
import com.github.ajalt.clikt.parameters.options.option
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.cidr.meson.settings.MesonSettingsUtil

private val LOG = logger<MesonOptionsCommand>()

/**
 * treatUnknownOptionsAsArgs lets unrecognized options such as -Dfoo=bar land in unknownArguments
 * instead of failing the parse.
 */
class MesonOptionsCommand : CliktCommand(treatUnknownOptionsAsArgs = true) {

  enum class Backend(val commandLine: String) {
    NINJA("ninja"),

    VS("vs"),
    VS2010("vs2010"),
    VS2012("vs2012"),
    VS2013("vs2013"),
    VS2015("vs2015"),
    VS2017("vs2017"),
    VS2019("vs2019"),
    VS2022("vs2022"),

    XCODE("xcode"),
    NONE("none"),
    /**
     * The converter falls back to UNKNOWN for any backend text matching no commandLine, so an
     * unfamiliar backend never fails parsing.
     */
    UNKNOWN("unknown");
  }

  enum class BuildType(val commandLine: String) {
    PLAIN("plain"),
    DEBUG("debug"),
    DEBUGOPTIMIZED("debugoptimized"),
    RELEASE("release"),
    MINSIZE("minsize"),
    CUSTOM("custom"),
    UNKNOWN("unknown")
  }

  companion object {
    fun safelyParseOptions(s: String): MesonOptionsCommand? = safelyParseOptions(MesonSettingsUtil.parseSetupOptions(s))

    /**
     * @return `null` in the case of failure
     */
    fun safelyParseOptions(args: List<String>): MesonOptionsCommand? {
      // A new instance is made per call because a command's options keep the values of the parse
      // that filled them.
      val command = MesonOptionsCommand()
      if (!command.safelyParse(args)) return null
      return command
    }
  }

  override fun run() {}

  val backend by option("--backend").convert(
    metavar = Backend.values().joinToString(),
    completionCandidates = CompletionCandidates.Fixed()) {
    // For example, "--backend vs2019" gives VS2019 and "--backend make" gives UNKNOWN; with no
    // --backend option the value stays null.
    val mapping = Backend.values().associateBy { it.commandLine }
    mapping[it] ?: Backend.UNKNOWN
  }

  val buildType by option("--buildtype").convert(
    metavar = BuildType.values().joinToString(),
    completionCandidates = CompletionCandidates.Fixed()) {
    val mapping = BuildType.values().associateBy { it.commandLine }
    mapping[it] ?: BuildType.UNKNOWN
  }

  val nativeFile by option("--native-file")

  val crossFile by option("--cross-file")

  val unknownArguments by argument().multiple()

  // A CliktError, such as --backend given with no value, is logged and turned into false.
  fun safelyParse(args: List<String>): Boolean {
    return try {
      parse(args)
      true
    }
    catch (e: CliktError) {
      LOG.error(e)
      false
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as MesonOptionsCommand

    if (backend != other.backend) return false
    if (buildType != other.buildType) return false
    if (nativeFile != other.nativeFile) return false
    if (crossFile != other.crossFile) return false
    if (unknownArguments != other.unknownArguments) return false

    return true
  }

  override fun hashCode(): Int {
    // Null fields hash as 0, and the same five fields as equals are combined, so equal commands
    // hash alike.
    var result = backend?.hashCode() ?: 0
    result = 31 * result + (buildType?.hashCode() ?: 0)
    result = 31 * result + (nativeFile?.hashCode() ?: 0)
    result = 31 * result + (crossFile?.hashCode() ?: 0)
    result = 31 * result + unknownArguments.hashCode()
    return result
  }

  override fun toString(): String {
    return "MesonOptionsCommand(backend=$backend, buildType=$buildType, nativeFile=$nativeFile, crossFile=$crossFile, unknownArguments=$unknownArguments)"
  }
}
