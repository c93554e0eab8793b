/*
 * Loads the introspection JSON files that Meson writes into a build directory and combines them
 * into one `MesonIntrospection`. `parse` runs four steps in order: it checks the format version in
 * `meson-info.json`, binds that file fully, then reads the targets file and the optional compilers
 * file named inside it. All reads share one lazily built `ObjectMapper` that ignores unknown
 * properties. A file that cannot be read becomes a `MesonModelException` naming the file. JSON
 * errors are logged and replaced by a generic `MesonModelException`. The compilers part becomes
 * `null` when its file is missing or does not parse.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Version
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonModelException
import java.io.IOException
import java.nio.file.Path
import kotlin.io.path.readText

class MesonIntrospection(
  val directory: Path,
  val info: MesonInfo,
  val targets: MesonIntroTargets,
  val compilers: MesonIntroCompilers?,
) {

  companion object {
    @Throws(MesonModelException::class)
    fun parse(directory: Path): MesonIntrospection {
      // `meson-info.json` is parsed twice: first as the smaller `MesonInfoCore`, so an unsupported
      // version is reported before the full `MesonInfo` binding is tried.
      try {
        checkIntrospectionVersion(directory)
        val mesonInfo = parseMesonInfo(directory)
        val mesonTargets = parseMesonTargets(directory, mesonInfo)
        val mesonCompilers = parseMesonCompilers(directory, mesonInfo)

        return MesonIntrospection(directory, mesonInfo, mesonTargets, mesonCompilers)
      } catch (ex: JsonMappingException) {
        LOG.error(ex)
        throw MesonModelException(MesonBundle.message("model.generic.error"))
      } catch (ex: JsonProcessingException) {
        LOG.error(ex)
        throw MesonModelException(MesonBundle.message("model.generic.error"))
      }
    }
  }
}

internal val LOG: Logger = Logger.getInstance(MesonIntrospection::class.java)

private const val MESON_INFO_FILE_NAME = "meson-info.json"
private const val INTRO_TARGETS_FILE_NAME = "intro-targets.json"
private const val INTRO_COMPILERS_FILE_NAME = "intro-compilers.json"

/**
 * The only introspection format version accepted in meson-info.json.
 */
private val INTROSPECTION_VERSION = Version(1, 0, 0)

/**
 * With unknown properties ignored, extra fields in the JSON do not stop binding into these model
 * classes.
 */
private val objectMapper by lazy {
    jacksonObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}

internal fun checkIntrospectionVersion(directory: Path) {
    val file = directory.resolve(MESON_INFO_FILE_NAME)
    val mesonInfoCore = parseIntrospection<MesonInfoCore>(file)
    // The version must match exactly, so for example `1.0.1` or `1.1.0` is rejected with both
    // versions in the message.
    if (mesonInfoCore.introspection.version != INTROSPECTION_VERSION) {
        throw MesonModelException(MesonBundle.message("model.unsupported.introspection.version.error", mesonInfoCore.introspection.version, INTROSPECTION_VERSION))
    }
}

internal fun parseMesonInfo(directory: Path): MesonInfo {
    val file = directory.resolve(MESON_INFO_FILE_NAME)
    val mesonInfo = parseIntrospection<MesonInfo>(file)

    // The `error` flag in `meson-info.json` is checked so that a failed reload is reported instead
    // of reading stale target files.
    if (mesonInfo.error) {
        throw MesonModelException(MesonBundle.message("model.error.happened.during.reload.error"))
    }

    return mesonInfo
}

internal fun parseMesonTargets(directory: Path, mesonInfo: MesonInfo): MesonIntroTargets {
    val targetsFile = mesonInfo.introspection.information.targetsFile
    // fall back to the default file name when meson-info.json does not name one
    val fileName = targetsFile.ifBlank { INTRO_TARGETS_FILE_NAME }
    val file = directory.resolve(fileName)
    return parseIntrospection<MesonIntroTargets>(file)
}

internal fun parseMesonCompilers(directory: Path, mesonInfo: MesonInfo): MesonIntroCompilers? {
    val compilersFile = mesonInfo.introspection.information.compilersFile
    // fall back to the default file name when meson-info.json does not name one
    val fileName = compilersFile?.ifBlank { INTRO_COMPILERS_FILE_NAME } ?: INTRO_COMPILERS_FILE_NAME
    val file = directory.resolve(fileName)
    return parseOptionalIntrospection<MesonIntroCompilers>(file)
}

private inline fun <reified T> parseIntrospection(file: Path): T {
    val json = readFile(file)
    return objectMapper.readValue(json, T::class.java)
}

private inline fun <reified T> parseOptionalIntrospection(file: Path): T? {
    return try {
        // Because `readFile` wraps read failures in `MesonModelException`, the broad catch below
        // also turns a missing file into `null`.
        parseIntrospection<T?>(file)
    } catch (e: Exception) {
        // a missing or unparsable file yields no result instead of an error
        null
    }
}

private fun readFile(file: Path): String {
    try {
        // `readText` decodes as UTF-8 by default; any `IOException`, for example a missing file,
        // is rethrown with just the file name in the message and the cause attached.
        return file.readText()
    } catch (ex: IOException) {
        throw MesonModelException(MesonBundle.message("model.cant.read.file.error", file.fileName), ex)
    }
}
