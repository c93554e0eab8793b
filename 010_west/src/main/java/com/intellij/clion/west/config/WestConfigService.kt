package com.intellij.clion.west.config

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future

internal val LOGGER = logger<WestConfigService>()

/**
 * A dependency of the CMake project's load: it starts with the project and completes with the reload flag once the
 * west config is set up (its file type, its listener and the first notice).
 */
class WestConfigService(project: Project, coroutineScope: CoroutineScope) : Disposable {
  val future: CompletableFuture<ReloadFlag> = coroutineScope.future { WestConfigServiceLoadDependencyGetFutureClosure(project)(this) }

  override fun dispose() {
  }

  companion object {
    fun getInstance(project: Project): WestConfigService = project.service()
  }
}
