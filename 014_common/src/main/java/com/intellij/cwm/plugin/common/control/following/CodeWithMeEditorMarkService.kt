/*
 * Tracks the shared-session follow state for a project and keeps a marker pane on the editor or
 * tool window area that the state concerns. Once at least one user is present, lead and follower
 * changes feed `checkState`, which computes `state` and sets `active` when the state is not NONE.
 * While active, a 200 ms Swing timer keeps re-picking `markedComponent`, preferring a visible tool
 * window over the editor tabs. Each time the component or the state changes, `StatePaneController`
 * is restarted under a nested lifetime. When the lead drops but is still connected, a stopped
 * state holds until a 5-second timer fires, that user leaves, or the lead changes again.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.users.CWMUserFocusHost
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ComponentUtil
import com.intellij.ui.tabs.impl.JBEditorTabs
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.util.ui.JBUI
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.focus.UserFocusManager
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import javax.swing.JComponent
import javax.swing.Timer

@Service(Service.Level.PROJECT)
class CodeWithMeEditorMarkService(project: Project) {

  private val userFocusManager = UserFocusManager.getInstance(project)
  private val toolWindowManager = ToolWindowManager.getInstance(project)
  private val userManager = UserManager.getInstance(project)
  private val cwmUserFocusHost = CWMUserFocusHost.getInstance(project)

  /**
   * The cast is needed for `splitters` and `allEditors`; any other FileEditorManager
   * implementation makes construction throw ClassCastException.
   */
  private val fileEditorManager = FileEditorManager.getInstance(project) as FileEditorManagerImpl

  private val state = Property(State.NONE)
  private val active = Property(false)
  /**
   * Created and stopped only by the `active` view below.
   */
  private var activeComponentUpdater: Timer? = null
  private val markedComponent = Property<JComponent?>(null)

  private val statePaneController: StatePaneController

  init {
    // Becomes true while the user set is non-empty, and each flip restarts every subscription in
    // the `started` view.
    val started = Property(false)
    val lifetime = project.getLifetime()
    userManager.users.advise(lifetime) {
      started.set(userManager.users.isEmpty().not())
    }
    val userForResume = Property<RdUserModel?>(null)
    statePaneController =
      StatePaneController(userManager, state,
                          {
                            (fileEditorManager.splitters.currentWindow?.tabbedPane?.tabs as? JBTabsImpl)?.borderThickness
                            ?: JBUI.scale(1)
                          },
                          userForResume)
    started.view(lifetime) { lifetime, started ->
      if (!started) return@view
      userManager.followers.advise(lifetime) {
        checkState()
      }
      // Each lead change takes a new lifetime here, which ends any stopped-state timer and
      // listeners from the previous change.
      val leadSLT = SequentialLifetimes(lifetime)
      userManager.lead.adviseWithPrev(lifetime) { pr, curr ->
        val lt = leadSLT.next()
        val prev = pr.asNullable
        // For example, if lead A goes to null while A is still in `users` and a component is
        // marked, the stopped branch runs instead of a recompute.
        if (curr == null && prev != null) {
          // The lead was dropped while still connected: show a stopped state until resumed or timed out.
          if (userManager.users.contains(prev)) {
            val comp = markedComponent.value
            if (comp != null) {
              // A former lead that is also a follower means the session was full sync.
              if (userManager.followers.contains(prev)) {
                state.set(State.FULL_SYNC_STOPPED)
              }
              else {
                state.set(State.FOLLOWING_STOPPED)
              }
              userForResume.set(prev)
              val timer = Timer(5000) { leadSLT.terminateCurrent() }
              val ancestorListener = CodeWithMeEditorMarkServiceAncestorListenerClosure3x2x1x1x1x1(leadSLT)
              comp.addAncestorListener(ancestorListener)
              // All three exits end here: listeners are removed, the stopped state is cleared by
              // `checkState(true)`, and the resume user is reset.
              lt.onTermination {
                comp.removeAncestorListener(ancestorListener)
                timer.stop()
                checkState(true)
                userForResume.set(null)
              }
              statePaneController.start(comp, lt)
              timer.start()
              userManager.users.adviseAddRemove(lt) { addRemove, _, user ->
                if (addRemove == AddRemove.Remove && user == prev) {
                  leadSLT.terminateCurrent()
                }
              }
              // Skipping `checkState` keeps the stopped state that was just set.
              return@adviseWithPrev
            }
          }
        }
        // Recomputes the state, also clearing any stopped state.
        checkState(true)
      }
      active.view(lifetime) { activeLT, value ->
        if (value) {
          activeComponentUpdater = Timer(200) {
            checkMarkedComponent()
            activeComponentUpdater?.start()
          }
          activeComponentUpdater?.start()
          // When the state returns to NONE, the timer stops and the marked component is cleared.
          activeLT.onTerminationIfAlive {
            activeComponentUpdater?.stop()
            activeComponentUpdater = null
            markedComponent.set(null)
          }
        }
        markedComponent.view(activeLT) { compLT, comp ->
          if (comp != null) {
            // The pane appears only for the three live states, and a state change ends the
            // previous pane's lifetime.
            state.view(compLT) { slt, st ->
              when (st) {
                State.FULL_SYNC, State.FOLLOWING, State.FOLLOWED_BY -> statePaneController.start(comp, slt)
                else -> {}
              }
            }
          }
        }
      }
    }
  }

  private fun checkMarkedComponent() {
    // An active tool window wins over the editor.
    val editorComponent = getToolWindowComponent() ?: getEditorComponent()
    markedComponent.set(editorComponent)
  }

  private fun getEditorComponent(): JComponent? {
    val selectedEditor = fileEditorManager.selectedEditor ?: return null
    var editor = (selectedEditor as? TextEditor)?.editor ?: return null
    // While following, the selected editor counts only if it is the lead's editor; otherwise the
    // first open text editor that is the lead's is used, or nothing.
    if (!isSelectedEditorActive() && !cwmUserFocusHost.isLeadEditor(editor)) {
      editor = fileEditorManager.allEditors.filterIsInstance<TextEditor>().map { it.editor }.filter {
        cwmUserFocusHost.isLeadEditor(it)
      }.firstOrNull() ?: return null
    }

    val scrollPane = (editor as? EditorEx)?.scrollPane ?: return null

    // The marked component is the container around the editor tab strip, not the editor itself.
    return ComponentUtil.getParentOfType(JBEditorTabs::class.java, scrollPane)?.parent as? JComponent
  }

  private fun isSelectedEditorActive(): Boolean {
    return when (state.value) {
      State.FOLLOWED_BY, State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED -> true
      else -> false
    }
  }

  private fun getToolWindowComponent(): JComponent? {
    val activeToolWindowId = when (state.value) {
      State.FULL_SYNC, State.FOLLOWING -> cwmUserFocusHost.leadActiveToolWindowId
      // In these states the local user drives, so their own tool window is used.
      State.FOLLOWED_BY, State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED -> userFocusManager.currentActiveToolWindowId
      else -> null
    } ?: return null
    val toolWindow = toolWindowManager.getToolWindow(activeToolWindowId) ?: return null
    // A hidden tool window is shown only in FOLLOWING or FULL_SYNC; in the other states it is
    // returned without being shown.
    if (toolWindow.isVisible.not()) {
      if (state.value == State.FOLLOWING) {
        CodeWithMeToolWindowCookie.autoOpen {
          toolWindow.show()
        }
      }
      if (state.value == State.FULL_SYNC) {
        CodeWithMeToolWindowCookie.autoOpen {
          toolWindow.show()
        }
      }
    }
    return toolWindow.component.parent as? InternalDecoratorImpl
  }

  private fun checkState(clear: Boolean = false) {
    // Stopped states stay until a caller passes `clear`.
    if (state.value == State.FOLLOWING_STOPPED || state.value == State.FULL_SYNC_STOPPED) {
      if (!clear) {
        return
      }
    }
    state.set(
      if (userManager.users.size <= 0) {
        State.NONE
      }
      else {
        // With lead L, full sync with L gives FULL_SYNC and otherwise FOLLOWING. With no lead, any
        // follower gives FOLLOWED_BY and no followers gives NONE.
        userManager.lead.value?.let {
          if (userManager.isFullSyncWith(it)) State.FULL_SYNC else State.FOLLOWING
        } ?: if (userManager.followers
            .isEmpty()) State.NONE else State.FOLLOWED_BY
      }
    )
    active.set(state.value != State.NONE)
  }

  companion object {
    fun getInstance(project: Project): CodeWithMeEditorMarkService = project.service()
  }
}
