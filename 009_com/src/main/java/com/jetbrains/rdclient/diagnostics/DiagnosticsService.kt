/*
 * Exposes a read-only view of whether the backend is responsive, looked up per project as an
 * optional service.
 */
package com.jetbrains.rdclient.diagnostics

import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.IPropertyView

interface DiagnosticsService {
  val isBackendResponsive: IPropertyView<Boolean>

  companion object {
    fun getInstanceOrNull(project: Project): DiagnosticsService? {
      // Returns null when no implementation is registered for the project.
      return project.serviceOrNull<DiagnosticsService>()
    }
  }
}
