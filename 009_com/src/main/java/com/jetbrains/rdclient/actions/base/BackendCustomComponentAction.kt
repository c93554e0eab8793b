/*
 * Fills a toolbar action's custom component with one fetched from the backend, starting from an
 * empty transparent panel. The panel waits, through a hierarchy listener, until a live project can
 * be resolved from it. Updates either pass presentation changes to an inserted combo or retry the
 * request. Panel client properties hold the latest presentation and a requested flag, so each
 * panel issues at most one request. Dispose ends the lifetime, which also empties filled panels.
 */
package com.jetbrains.rdclient.actions.base

import com.intellij.ide.DataManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.impl.AbstractToolbarCombo
import com.intellij.ui.ClientProperty
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rd.actions.IS_CUSTOM_COMPONENT_ACTION
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import java.awt.Container
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import javax.swing.JComponent

class BackendCustomComponentAction(val actionId: String) : CustomComponentAction, Disposable {
  private val actionLifetimeDefinition = LifetimeDefinition()
  override fun dispose() {
    actionLifetimeDefinition.terminate()
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    val myPanel = MyPanel(place)

    // Request the backend component once the panel is placed in a component hierarchy
    myPanel.addHierarchyListener(object : HierarchyListener {
      override fun hierarchyChanged(e: HierarchyEvent) {
        // True means a request was issued or is already pending, so the listener removes itself;
        // false means no live project yet, so it keeps listening.
        if (requestBackendComponent(actionId, myPanel, null)) {
          myPanel.removeHierarchyListener(this)
        }
      }
    })
    return myPanel
  }

  override fun updateCustomComponent(panel: JComponent, presentation: Presentation) {
    if (panel !is MyPanel) return

    // No single child yet means the backend component has not arrived, so the request is retried
    // with this presentation.
    val component = panel.components.singleOrNull()
    if (component is AbstractToolbarCombo) {
      component.updateFromPresentation(presentation)
    }
    else if (component == null) {
      requestBackendComponent(actionId, panel, presentation)
    }
  }

  private fun requestBackendComponent(
    actionId: String,
    panel: MyPanel,
    actualPresentationFromFrontAction: Presentation?
  ): Boolean {
    // The newest presentation is stored even while a request is pending, so the reply applies it.
    if (actualPresentationFromFrontAction != null) {
      ClientProperty.put(panel, REQUESTED_FOR_PRESENTATION, actualPresentationFromFrontAction)
    }
    if (ClientProperty.get(panel, COMPONENT_REQUESTED) == true) {
      return true
    }

    val project = getProjectFromHierarchy(panel)
    if (project != null && !project.isDisposed) {

      // From the hierarchy listener the argument is null, so this relies on an earlier update
      // having stored a presentation.
      val presentation = actualPresentationFromFrontAction ?: ClientProperty.get(panel, REQUESTED_FOR_PRESENTATION)
      // The flag is set before the async call, so later calls return early instead of requesting
      // again.
      ClientProperty.put(panel, COMPONENT_REQUESTED, true)

      actionLifetimeDefinition.lifetime.let { lifetime ->
        backendGetCustomComponentAsync(actionId, presentation!!, panel.place, project, lifetime)
          ?.onSuccess {
            // Late or null results are dropped, and the flag stays set, so no retry follows.
            if (!lifetime.isAlive || it == null) return@onSuccess
            lifetime.onTermination { panel.removeAll() }

            it.isOpaque = false
            panel.addToCenter(it)

            // The most recently stored presentation is used, which may be newer than the one sent.
            val actualPresentationFromBackend = ClientProperty.get(panel, REQUESTED_FOR_PRESENTATION)
            updateCustomComponent(panel, actualPresentationFromBackend!!)
            ClientProperty.put(panel, REQUESTED_FOR_PRESENTATION, null)
          }
      }

      return true
    }
    return false
  }

  private fun getProjectFromHierarchy(parent: Container): Project? {
    val dataContext = DataManager.getInstance().getDataContext(parent)
    return dataContext.getProject()
  }

  companion object {
    fun initIfNeeded(backendId: String, presentation: Presentation, model: PresentationModel) {
      // A provider is installed only for actions the backend marks as custom-component actions and
      // only if none exists, so repeated calls keep the first instance.
      if (model.clientProperties?.any { it.name == IS_CUSTOM_COMPONENT_ACTION.toString() } == true &&
          presentation.getClientProperty(ActionUtil.COMPONENT_PROVIDER) == null) {
        presentation.putClientProperty(ActionUtil.COMPONENT_PROVIDER, BackendCustomComponentAction(backendId))
      }
    }
  }

  internal class MyPanel(val place: String) : BorderLayoutPanel() {
    init {
      isOpaque = false
    }
  }
}
