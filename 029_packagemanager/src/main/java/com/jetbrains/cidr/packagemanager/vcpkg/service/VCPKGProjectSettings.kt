/*
 * Persists three per-project vcpkg automation flags in the workspace file. getState writes each
 * flag as a child element of mainNode whose value attribute holds true or false, and loadState
 * reads them back by child name. A missing child or attribute falls back to the same default the
 * field starts with: false for checking on launch, true for finding errors and for reloading
 * CMake.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import org.jdom.Element

@Service(Service.Level.PROJECT)
@State(name = "VCPKGProject",
       storages = [Storage("\$WORKSPACE_FILE\$")])
class VCPKGProjectSettings : PersistentStateComponent<Element> {

  companion object {
    fun getInstance(project: Project): VCPKGProjectSettings {
      return project.getService(VCPKGProjectSettings::class.java)
    }
  }

  var isAutomaticCheckingOnLaunch: Boolean = false

  var isAutomaticFoundErrors: Boolean = true

  var isAutomaticReloadCMake: Boolean = true

  /**
   * With the defaults, the result is mainNode holding isAutomaticCheckingOnLaunch with value
   * false, then isAutomaticFoundErrors and isAutomaticReloadCMake each with value true.
   */
  override fun getState(): Element {
    val mainElement = Element("mainNode")

    val isAutomaticCheckingOnLaunch = Element("isAutomaticCheckingOnLaunch")
    isAutomaticCheckingOnLaunch.setAttribute("value", this.isAutomaticCheckingOnLaunch.toString())
    mainElement.addContent(isAutomaticCheckingOnLaunch)

    val isAutomaticFoundErrors = Element("isAutomaticFoundErrors")
    isAutomaticFoundErrors.setAttribute("value", this.isAutomaticFoundErrors.toString())
    mainElement.addContent(isAutomaticFoundErrors)

    val isAutomaticReloadCMake = Element("isAutomaticReloadCMake")
    isAutomaticReloadCMake.setAttribute("value", this.isAutomaticReloadCMake.toString())
    mainElement.addContent(isAutomaticReloadCMake)

    return mainElement
  }

  /**
   * Only the first child with each name is used, so any duplicates are ignored; each default here
   * must match the field's initial value so that saving and then loading a partial state gives the
   * same settings.
   */
  override fun loadState(state: Element) {
    isAutomaticCheckingOnLaunch = state
      .getChildren("isAutomaticCheckingOnLaunch")
      .filterIsInstance<Element>()
      .firstOrNull()
      ?.getAttribute("value")
      ?.booleanValue ?: false

    isAutomaticFoundErrors = state
      .getChildren("isAutomaticFoundErrors")
      .filterIsInstance<Element>()
      .firstOrNull()
      ?.getAttribute("value")
      ?.booleanValue ?: true

    isAutomaticReloadCMake = state
      .getChildren("isAutomaticReloadCMake")
      .filterIsInstance<Element>()
      .firstOrNull()
      ?.getAttribute("value")
      ?.booleanValue ?: true
  }
}
