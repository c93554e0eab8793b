/*
 * Shows the body of the Meson tool window. It starts as an empty-state message and, once the
 * project's Meson model is first initialized, becomes a toolbar of Meson actions above a
 * scrollable commands tree. The constructor subscribes to MesonModelManager with the coroutine
 * scope of the nested project-level service. Each model change refreshes the tree's targets, and
 * initialization also swaps the empty text for the toolbar and tree on the event dispatch thread.
 */
package com.jetbrains.cidr.meson.toolwindow

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.accessibility.AccessibleContextDelegate
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.cidr.meson.actions.MesonChangeProjectContentRoot
import com.jetbrains.cidr.meson.actions.MesonCleanAndRefreshProjectAction
import com.jetbrains.cidr.meson.actions.MesonRefreshProjectAction
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.MesonModelManager
import com.jetbrains.cidr.meson.toolwindow.tree.MesonCommandsTree
import kotlinx.coroutines.CoroutineScope
import java.awt.Container
import javax.accessibility.AccessibleContext

class MesonToolWindowPanel(
  val project: Project,
) : BorderLayoutPanel() {

  private val tree = MesonCommandsTree(project)

  /**
   * A var because onModelInitialized replaces it; anything that captured the old value, such as an
   * accessible context built earlier, still refers to the empty-text panel.
   */
  private var panel = createEmptyText()

  private val actions: ActionToolbar

  init {
    add(panel)

    val projectCS = ProjectCoroutineService.getInstance(project)

    actions = ActionManager.getInstance().createActionToolbar(
      "ToolwindowContent", DefaultActionGroup().apply {
      add(MesonRefreshProjectAction())
      add(OpenMesonBuildFileAction(project))
      add(MesonChangeProjectContentRoot().apply {
        templatePresentation.icon = AllIcons.Modules.EditFolder
      })
      addSeparator()
      add(ShowMesonExternalSettingsAction())
      addSeparator()
      add(MesonCleanAndRefreshProjectAction())
    }, true,
    )
    // Makes the toolbar's actions take their data context from this panel.
    actions.targetComponent = this

    // The scope comes from the project-level service, so the subscription is bound to the project
    // rather than to this panel's lifetime.
    MesonModelManager.getInstance(project).safelySubscribe(projectCS.coroutineScope, object : MesonModelManager.Listener {
      override fun onModelChanged(oldState: MesonModelManager.State, newState: MesonModelManager.State) {
        tree.updateCurrentTargets(newState)
      }

      override fun onModelInitialized(newState: MesonModelManager.State) {
        // Swing components must be changed on the event dispatch thread; runInEdt runs the block
        // at once when already there and otherwise queues it.
        runInEdt {
          panel = panel {
            row {
              cell(actions.component).align(AlignX.FILL)
            }
            row {
              scrollCell(tree).align(Align.FILL).resizableColumn()
            }.resizableRow()
          }

          // Clears the empty-text panel first; without this both panels would stay in the
          // container.
          removeAll()
          add(panel)
        }
        // Not inside runInEdt, so the tree may receive the targets before or after the new layout
        // is shown.
        tree.updateCurrentTargets(newState)
      }
    })
  }

  /**
   * Exists only to hand out the coroutine scope the platform injects into its constructor.
   */
  @Service(Service.Level.PROJECT)
  class ProjectCoroutineService(
    val coroutineScope: CoroutineScope,
  ) {
    companion object {
      fun getInstance(project: Project): ProjectCoroutineService = project.service()
    }
  }

  /**
   * Created on first request and cached in the inherited field. It delegates to the accessible
   * context of whichever panel is current at that moment, while reporting this panel's parent and
   * a fixed Meson name.
   */
  override fun getAccessibleContext(): AccessibleContext {
    if (accessibleContext == null) {
      accessibleContext = object : AccessibleContextDelegate(panel.accessibleContext) {
        override fun getDelegateParent(): Container = this@MesonToolWindowPanel.parent

        override fun getAccessibleName(): String = MesonBundle.message("meson")
      }
    }
    return accessibleContext
  }

  /**
   * Fills the whole panel with a placeholder showing the localized empty-state text until the
   * model is initialized.
   */
  private fun createEmptyText() = panel {
    row {
      cell(
        JBPanelWithEmptyText().withEmptyText(MesonBundle.message("toolwindow.empty.text"))
      ).align(Align.FILL).resizableColumn()
    }.resizableRow()
  }
}
