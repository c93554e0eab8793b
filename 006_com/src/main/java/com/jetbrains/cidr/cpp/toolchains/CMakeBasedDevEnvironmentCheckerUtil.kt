package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.cmake.model.CMakeCacheFile
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import java.nio.file.Path

/**
 * The generator of the probe run: one that [options] name with -G, else the one the toolchain's build tool implies
 * (Ninja for a custom ninja, MinGW or NMake makefiles for those tool sets, Unix makefiles otherwise).
 */
internal fun getGenerationSpec(options: List<String>, cmakeVersion: ToolVersion?, environment: CPPEnvironment): CMakeGeneratorParameters.GenerationSpec {
  val gIndex = options.indexOfFirst { it.startsWith("-G") }
  val explicit = options.getOrNull(gIndex)?.removePrefix("-G")?.trim()?.takeIf { it.isNotEmpty() }
    ?: options.getOrNull(gIndex + 1)?.takeIf { gIndex >= 0 }?.trim()?.takeIf { it.isNotEmpty() }
  val name = explicit ?: when {
    environment.toolchain.customBuildToolPath?.let { Ninja.isNinjaExecutableName(it) } == true -> "Ninja"
    environment.isMinGW -> "MinGW Makefiles"
    environment.isMSVC -> "NMake Makefiles"
    else -> "Unix Makefiles"
  }
  return CMakeGeneratorParameters.GenerationSpec(CMakeGeneratorParameters.Generator(name))
}

/**
 * The local path of the tool that the cache entry [name] names, resolved against [outputDir] on the environment's
 * machine; null when the entry is missing, NOTFOUND or not an executable.
 */
internal fun getValueFromCacheFile(cache: CMakeCacheFile, name: String, environment: CPPEnvironment, outputDir: Path): String? {
  val variable = cache.getVariable(name) ?: return null
  if (variable.isNotFound || variable.value.isBlank()) return null
  val resolved = environment.resolveEnvPathToLocalExecutable(outputDir, variable.value)
  return if (resolved.isResolvedToExecutable) resolved.path else null
}

/** Adds [text] as its own paragraph: separated from what is there by a blank line; nothing for blank text. */
internal fun StringBuilder.appendParagraph(text: String?) {
  if (text.isNullOrBlank()) return
  if (isNotEmpty()) append("\n\n")
  append(text.trim())
}
