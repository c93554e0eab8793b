/*
 * Resolves a cl.exe path to its arch and toolset version, caching results per path. The lowercased
 * path is tried first against a VC\Tools\MSVC layout that also yields the version, then against a
 * plain bin\host\target layout. Failures are logged and return null, and ConcurrentHashMap stores
 * no null result, so they are recomputed on each call.
 */
package com.jetbrains.cidr.cpp.toolchains.msvc

import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.regex.Pattern

@Service(Service.Level.APP)
class MSVCCompilerToVersionCacheService {
  companion object {
    /**
     * Backslashes are escaped twice to match one;
     * "...\vc\tools\msvc\14.38\bin\hostx64\arm64\cl.exe" gives version "14.38", host "hostx64",
     * target "arm64".
     */
    private val msvcToolsFolderPattern = Pattern.compile(".*vc\\\\tools\\\\msvc\\\\(?<version>.*)\\\\bin\\\\(?<host>.*?)(\\\\(?<target>.*))?\\\\cl.exe")
    private val customInstallFolderPattern = Pattern.compile(".*bin\\\\(?<host>.*?)(\\\\(?<target>.*))?\\\\cl.exe")
  }

  private val cache: ConcurrentMap<String, MSVCArchAndVersion?> = ConcurrentHashMap()

  fun getCompilerVersion(exePath: String): MSVCArchAndVersion? {
    return cache.computeIfAbsent(exePath) { path ->
      val lowercasePath = exePath.lowercase(Locale.ROOT)
      var matcher = msvcToolsFolderPattern.matcher(lowercasePath)
      val hasVersion = matcher.find()
      if (!hasVersion) {
        matcher = customInstallFolderPattern.matcher(lowercasePath)
      }
      // When hasVersion is true the first matcher has already matched, so find runs only on the
      // fallback matcher.
      if (hasVersion || matcher.find()) {
        try {
          val version = if (hasVersion) matcher.group("version") else null
          // "hostx64" becomes "x64", which fromString reads as X86_64.
          val host = matcher.group("host")?.replace("host", "") ?: throw IllegalArgumentException()
          // A target equal to the host, as in hostx64\x64, collapses to the host name alone.
          val target = matcher.group("target")

          // With no target folder, the compiler builds for its host arch, so the host alone is
          // passed to fromString.
          val arch = MSVCArch.fromString(if (target == null || host == target) host else "${host}_${target}")
          return@computeIfAbsent MSVCArchAndVersion(arch, version)
        }
        catch (e: IllegalArgumentException) {
          // we will do a warning after the if statement
        }
      }

      logger<MSVCCompilerToVersionCacheService>().warn("Failed to detect compiler arch for $path")
      null
    }
  }
}
