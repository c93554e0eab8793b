/*
 * Extension point through which plugins add kinds of debug targets: each provider creates new
 * target parameters and reads saved ones back from XML.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import org.jdom.Element
import org.jetbrains.annotations.Nls
import javax.swing.Icon

interface DebugTargetsProvider {
  /**
   * Title to display to the user
   */
  @get:Nls
  val title: String

  /**
   * Icon of the provider, if any
   */
  val icon: Icon?

  fun newDebugTargetParameters(project: Project, name: String, newUniqueID: String): DebugTargetParameters

  /**
   * Returns null for an element this provider does not handle. DebugTargetsState uses the first
   * non-null result across all providers.
   */
  fun readEntity(element: Element): DebugTargetParameters?

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<DebugTargetsProvider>("cidr.debugger.targets.provider")
  }
}
