package com.jetbrains.cidr.radler.loader

import com.intellij.openapi.application.Application
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.radler.util.getRadlerDotFilesPath
import com.jetbrains.rider.RiderApplicationPreloadListener
import com.jetbrains.rider.RiderEnvironment
import java.nio.file.Path
import kotlin.io.path.isDirectory

private val logger = Logger.getInstance(RadBackendFromPluginDir::class.java)

@Suppress("UnstableApiUsage")
class RadBackendFromPluginDir : RiderApplicationPreloadListener {
    override fun beforeRiderLoaded(application: Application, configPath: Path) {
        // an explicitly configured host directory is left untouched
        if (System.getenv().containsKey("RESHARPER_HOST_BIN")) {
            return
        }

        // A null path or a non-directory ends the method without setting a custom host directory.
        val candidatePath = getRadlerDotFilesPath() ?: return

        if (!candidatePath.isDirectory()) return
        for (osFolder in arrayOf("linux-x64", "macos-x64", "macos-arm64")) {
            try {
                // For example, this resolves candidatePath/linux-x64/dotnet/dotnet.
                candidatePath.resolve(osFolder).resolve("dotnet").resolve("dotnet").toFile().run {
                    if (!canExecute()) setExecutable(true)
                }
                candidatePath.resolve(osFolder).resolve("clang-format").toFile().run {
                    if (!canExecute()) setExecutable(true)
                }
                candidatePath.resolve(osFolder).resolve("Rider.Backend").toFile().run {
                    if (!canExecute()) setExecutable(true)
                }
            } catch (e: SecurityException) {
                // A SecurityException skips the rest of that folder's files, but later folders are
                // still processed.
                logger.info("not enough permissions to check or set executable bits for ${osFolder}")
            }
        }

        logger.info("Pointing R# host directory into the plugin:  $candidatePath")
        RiderEnvironment.setCustomHostBinDirectory(candidatePath.toString())
    }
}
