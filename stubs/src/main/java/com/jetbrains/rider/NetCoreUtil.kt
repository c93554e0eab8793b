// Stand-in for the IDE's .NET runtime helpers: the platform id of this machine.
package com.jetbrains.rider

object NetCoreUtil {
  /** The runtime identifier of this machine, such as "linux-x64". */
  @JvmStatic fun getPlatformId(): String {
    val os = System.getProperty("os.name").lowercase()
    val arch = if (System.getProperty("os.arch").contains("aarch64")) "arm64" else "x64"
    return when {
      os.startsWith("windows") -> "win-$arch"
      os.startsWith("mac") -> "osx-$arch"
      else -> "linux-$arch"
    }
  }
}
