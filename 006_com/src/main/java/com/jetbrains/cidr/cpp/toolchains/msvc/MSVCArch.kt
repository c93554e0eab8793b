/*
 * Maps MSVC architecture names such as "amd64_arm64" to source/target CpuArch pairs and back.
 * toString renders an entry through toMSVCString. fromString splits the text with a regex,
 * converts each half with fromMSVCString, then searches the entries for the pair; get searches the
 * same way from CpuArch values.
 */
package com.jetbrains.cidr.cpp.toolchains.msvc

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.system.CpuArch
import java.util.regex.Pattern

private val LOG = logger<MSVCArch>()

enum class MSVCArch(val source: CpuArch, val target: CpuArch) {
  X86(CpuArch.X86, CpuArch.X86),
  X86_AMD64(CpuArch.X86, CpuArch.X86_64),
  X86_ARM64(CpuArch.X86, CpuArch.ARM64),
  X86_ARM(CpuArch.X86, CpuArch.ARM32),

  AMD64(CpuArch.X86_64, CpuArch.X86_64),
  AMD64_X86(CpuArch.X86_64, CpuArch.X86),
  AMD64_ARM64(CpuArch.X86_64, CpuArch.ARM64),
  AMD64_ARM(CpuArch.X86_64, CpuArch.ARM32),

  ARM64(CpuArch.ARM64, CpuArch.ARM64),
  ARM64_X86(CpuArch.ARM64, CpuArch.X86),
  ARM64_AMD64(CpuArch.ARM64, CpuArch.X86_64),
  ARM64_ARM(CpuArch.ARM64, CpuArch.ARM32),
  ;

  // Equal halves give one name, e.g. AMD64 gives "amd64" and AMD64_ARM64 gives "amd64_arm64";
  // X86_64 always renders as "amd64" because preferX defaults to false.
  override fun toString(): String =
    if (target == source) toMSVCStringNoEx(target)
    else "${toMSVCStringNoEx(source)}_${toMSVCStringNoEx(target)}"

  // CpuArch values without an MSVC name are logged and rendered as an empty string
  private fun toMSVCStringNoEx(arch: CpuArch): String = try {
    toMSVCString(arch)
  } catch (ex: IllegalArgumentException) {
    LOG.warn(ex)
    ""
  }


  companion object {
    private const val x86 = "x86"
    private const val amd64 = "amd64"
    private const val x64 = "x64"
    private const val arm64 = "arm64"
    private const val arm = "arm"

    /**
     * The lazy source group stops at the first underscore, so "x86_amd64" gives "x86" and "amd64";
     * with no underscore the whole string is the source and target is null.
     */
    private val MSVC_ARCH_PATTERN = Pattern.compile("(?<source>.*?)(_(?<target>.*))?$")

    private fun fromMSVCString(value: String): CpuArch = when (value) {
      x86 -> CpuArch.X86
      amd64 -> CpuArch.X86_64
      // Both "amd64" and "x64" map to X86_64.
      x64 -> CpuArch.X86_64
      arm64 -> CpuArch.ARM64
      arm -> CpuArch.ARM32
      else -> throw IllegalArgumentException(
        "Unknown architecture: $value, known ones: ${listOf(x86, amd64, x64, arm64, arm).joinToString()}"
      )
    }

    @JvmStatic
    fun toMSVCString(arch: CpuArch, preferX: Boolean = false): String = when (arch) {
      CpuArch.X86 -> x86
      CpuArch.X86_64 -> if (preferX) x64 else amd64
      CpuArch.ARM64 -> arm64
      CpuArch.ARM32 -> arm
      else -> throw IllegalArgumentException("Unexpected MSVC arch $arch")
    }

    @JvmStatic
    fun fromString(value: String): MSVCArch {
      val matcher = MSVC_ARCH_PATTERN.matcher(value)
      require(matcher.find()) { "$value does not match msvc arch pattern" }
      val sourceString = matcher.group("source")
      val source = try {
        fromMSVCString(sourceString!!)
      }
      catch (ex: IllegalArgumentException) {
        throw IllegalArgumentException("Unknown source: $sourceString", ex)
      }
      val targetString = matcher.group("target")
      val target = try {
        // A missing target means the same arch as the source, e.g. "arm64" gives ARM64.
        if (targetString != null) fromMSVCString(targetString) else source
      }
      catch (ex: IllegalArgumentException) {
        throw IllegalArgumentException("Unknown target: $targetString", ex)
      }
      // No entry has an ARM32 source, so "arm" parses but first throws NoSuchElementException.
      return entries.first { it.source == source && it.target == target }
    }

    @JvmStatic
    fun get(source: CpuArch, target: CpuArch?): MSVCArch {
      // A null target stands for the source arch.
      return entries.first { it.source == source && (target ?: source) == it.target }
    }
  }
}
