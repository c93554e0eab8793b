/*
 * Project-level service that finds, once, the parent directory of a West workspace's
 * ".west/config" and exposes that config path. Construction launches the search on the service's
 * coroutine scope, and the startup activity requests the service so this begins when the project
 * opens. Readers await the same mutex-guarded step, which caches the result after the first
 * success.
 */
package com.intellij.clion.west

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.io.toNioPathOrNull
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.PROJECT)
class WestProjectPathService(private val project: Project, coroutineScope: CoroutineScope) {

    @Volatile
    private var initialized: Boolean = false

    private val mutex = Mutex()

    /**
     * Written only inside the mutex and volatile for readers on other threads; null before the
     * search or when it yields null.
     */
    @Volatile
    var westConfigParentPath: String? = null
        internal set

    private suspend fun getWestConfigParentPathOrThrow(): Path {
        awaitInitialization()
        val projectPath = westConfigParentPath ?: throw IllegalStateException("West config parent path must be available")
        return projectPath.toNioPathOrNull() ?: throw IllegalStateException("West config parent path $projectPath doesn't exist")
    }

    suspend fun getWestConfigPath(): Path? {
        // Any failure becomes null; a parent of /ws gives /ws/.west/config.
        return kotlin.runCatching { getWestConfigParentPathOrThrow().resolve(".west").resolve("config") }.getOrNull()
    }

    private suspend fun awaitInitialization() {
        mutex.withLock {
            // If the search throws, initialized stays false and the next caller retries.
            if (initialized) return
            westConfigParentPath = searchForWestConfigParent(project)
            initialized = true
            thisLogger().info("Computed West config parent: $westConfigParentPath")
        }
    }

    class Startup : ProjectActivity {
        override suspend fun execute(project: Project) {
            // Fetching the instance constructs the service, whose init starts the search.
            WestProjectPathService.getInstance(project)
        }
    }

    init {
        coroutineScope.launch { awaitInitialization() }
    }

    companion object {
        fun getInstance(project: Project): WestProjectPathService = project.service()
    }
}
