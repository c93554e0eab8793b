/*
 * Bridges a coroutine to blocking compiler-info collection for one build target. A fresh
 * CompilerInfoCache session is opened with the global progress indicator. The target is then
 * scheduled against the modifiable resolve model, using the toolchain environment and the build
 * directory. The call waits until all scheduled work finishes.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.util.containers.MultiMap
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.compiler.CompilerInfoCache
import kotlinx.coroutines.CoroutineScope

// Collects compiler info for a build target while running under a progress indicator.
internal class CppFileOCWorkspaceUpdaterScheduleNewTargetsProcessingClosure1x1x1x2(
    private val buildTarget: CppFileBuildTarget,
    private val resolveModel: OCResolveConfiguration.ModifiableModel,
    private val env: CPPEnvironment,
    private val buildConfiguration: CppFileBuildConfiguration,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // coroutineToIndicator runs the block with a progress indicator bound to this coroutine,
        // so the indicator fetched below is that one and follows the coroutine's cancellation.
        coroutineToIndicator {
            val compilerInfoCacheSession =
                CompilerInfoCache().createSession(ProgressIndicatorProvider.getGlobalProgressIndicator())
            compilerInfoCacheSession.schedule(
                /* id = */ buildTarget.id,
                /* configuration = */ resolveModel,
                /* env = */ env,
                buildConfiguration.buildDirectory,
            )
            // Blocks until every query scheduled in this session completes, passing a new empty
            // MultiMap.
            compilerInfoCacheSession.waitForAll(MultiMap())
        }
    }
}
