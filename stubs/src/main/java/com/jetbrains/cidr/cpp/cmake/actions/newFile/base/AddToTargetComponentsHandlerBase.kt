// Stand-in for the CMake engine's AddToTargetComponentsHandlerBase: holds the components of the "add new files to
// targets" choice of a project and lives as long as the dialog that shows them.
package com.jetbrains.cidr.cpp.cmake.actions.newFile.base

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project

abstract class AddToTargetComponentsHandlerBase<M : Any>(protected val project: Project) : Disposable {
  @Volatile
  var isDisposed: Boolean = false
    private set

  /** The components, made once. */
  val componentManager: M by lazy { createManager() }

  abstract fun createManager(): M

  /** What follows once the new files are written: the project model takes them in. */
  abstract suspend fun filesAddedCallback()

  override fun dispose() {
    isDisposed = true
  }
}
