/*
 * Mirrors tool windows from the UI automation model into the IDE. When the model's extension is
 * created outside unit-test mode, the listener watches the model's active tool windows. For each
 * one tied to a project, it waits until that project is initialized, then finds or registers an
 * IDE tool window keyed by its title text. Each model tab becomes a content entry that is selected
 * when added and removed when the tab's lifetime ends, while the model's state drives activation.
 */
package com.jetbrains.rdclient.ui.bindableUi

import com.intellij.icons.AllIcons
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentManager
import com.jetbrains.ide.model.uiautomation.BeTab
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.ide.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.ui.bindable.views.utils.getLabelText
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

/**
 * A per-session service; getInstance throws an error instead of returning null when the session
 * has no such service.
 */
class BeToolWindowHost(val session: ClientAppSession) : LifetimedService() {
  companion object {
    fun getInstance(session: ClientAppSession): BeToolWindowHost =
      session.getService(BeToolWindowHost::class.java) ?: error("Can't find service for $session")
  }

  class Listener : RootExtListener<UIAutomationInteractionModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: UIAutomationInteractionModel) {
      // In unit-test mode nothing is subscribed, so no tool windows are registered during tests.
      if (ApplicationManager.getApplication().isUnitTestMode)
        return
      showToolWindow(lifetime, session, model)
    }

    private fun showToolWindow(lifetime: Lifetime, session: ClientAppSession, model: UIAutomationInteractionModel) {
      val host = BeToolWindowHost.getInstance(session)

      // view runs the handler for each tool window already in the list and for each one added
      // later, and ends lt when that entry leaves the list. An entry without a projectId, or whose
      // id resolves to no project, is skipped.
      model.activeToolWindows.view(lifetime) { lt: Lifetime, _: Int, beToolWindow: BeToolWindow ->
        val project: Project = beToolWindow.projectId?.let { projectId -> projectId.toProject() } ?: return@view
        // toolWindow can be showed before project opened so we have to wait for it
        StartupManager.getInstance(project).runWhenProjectIsInitialized {
          val toolWindow: ToolWindow = host.getOrRegisterToolWindow(project, beToolWindow)
          val toolWindowContentManager: ContentManager = toolWindow.contentManager

          // Each tab gets its own tabLt, which ends when the tab is removed or when the enclosing
          // tool window's lt ends.
          beToolWindow.content.tabs.view(lt) { tabLt: Lifetime, _: Int, beTab: BeTab ->
            val tab: JComponent = BeToolWindowHostListenerShowToolWindowResultClosure1x1x1x1(beTab, tabLt)
            // The last argument marks the content as not lockable; the tab label text becomes its
            // display name.
            val content = toolWindowContentManager.factory.createContent(tab, beTab.tabName.labelText, false)
            toolWindowContentManager.addContent(content)
            toolWindowContentManager.setSelectedContent(content);

            // Hidden leaves the IDE window as it is; Active activates it without focusing its
            // contents, and ActiveAndFocused also moves focus into it.
            beToolWindow.state.advise(lt) {
              when (it) {
                BeToolWindowState.Hidden -> {
                }
                BeToolWindowState.ActiveAndFocused -> toolWindow.activate({}, true)
                BeToolWindowState.Active -> toolWindow.activate({}, false)
              }
            }

            // onTerminationIfAlive registers the cleanup only if tabLt is still alive; passing
            // true disposes the content as it is removed.
            tabLt.onTerminationIfAlive { toolWindowContentManager.removeContent(content, true) }
          }
        }
      }
    }
  }

  /**
   * Because the title doubles as the id, two model tool windows with the same title share one IDE
   * window, and the second one's position, icon and flags are ignored.
   */
  private fun getOrRegisterToolWindow(project: Project, toolWindow: BeToolWindow): ToolWindow {
    val toolWindowManager: ToolWindowManager = ToolWindowManager.getInstance(project);
    // The title text doubles as the tool window id
    val toolWindowId: String = toolWindow.title.labelText

    var existingToolWindow: ToolWindow? = toolWindowManager.getToolWindow(toolWindowId);
    if (existingToolWindow == null) {
      // Contents can be closed only when the window is not single-instance; the host service is
      // passed as the parent disposable.
      val createdToolWindow = toolWindowManager.registerToolWindow(toolWindowId, !toolWindow.isSingleInstance, toolWindow.position.toIdeaAnchor(), this, true, toolWindow.sideTool)

      createdToolWindow.title = toolWindow.title.labelText
      // Falls back to the inspection icon when the title carries no icon.
      createdToolWindow.setIcon(toolWindow.title.icon.value?.let { fromModel(it) } ?: AllIcons.Toolwindows.ToolWindowInspection)

      // The watcher is attached only once, at registration, and ties the window's availability to
      // whether it has any content.
      ContentManagerWatcher(createdToolWindow, createdToolWindow.contentManager)
      existingToolWindow = createdToolWindow
    }
    return existingToolWindow
  }
}
