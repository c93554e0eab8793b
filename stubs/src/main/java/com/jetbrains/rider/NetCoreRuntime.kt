// Stand-in for the IDE's bundled .NET runtime: the dotnet executable under the backend directory.
package com.jetbrains.rider

import java.io.File

object NetCoreRuntime {
  /** The path of the bundled dotnet executable for [platformId]. */
  @JvmStatic fun getBundledDotnetCoreRuntime(platformId: String): String =
    File(RiderEnvironment.getRiderBackendDirectory(), "dotnet-$platformId/dotnet" + if (platformId.startsWith("win")) ".exe" else "").path
}
