/*
 * Supplies the handler above; it applies to every project but is offered only when the data
 * context has a project that the language backend reports as loaded.
 */
package com.jetbrains.cidr.cpp.external.system.actions.newFile

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileLangBackendHandlerProvider
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileProjectModelHandler
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileProjectModelHandlerProvider

internal class CPPNewFileExternalProjectModelHandlerProvider : OCNewFileProjectModelHandlerProvider() {
  /**
   * Each call returns a new handler, so project and sample-file state never carries over between
   * uses.
   */
  override fun createHandler(): OCNewFileProjectModelHandler {
    return CPPNewFileExternalProjectModelHandler()
  }

  override fun isApplicable(project: Project) = true

  override fun isAvailable(dataContext: DataContext): Boolean {
    // A context with no project makes the action unavailable.
    val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return false
    return OCNewFileLangBackendHandlerProvider.getHandler().isProjectLoaded(project)
  }
}
