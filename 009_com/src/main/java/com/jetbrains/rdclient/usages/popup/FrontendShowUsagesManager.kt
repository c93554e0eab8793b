/*
 * Opens the usages popup for a session that arrives over the rd model, and must run on the event
 * dispatch thread. show finds the session's editor, picks the popup location, builds both scopes
 * and a handler, and creates the usage view popup. It then starts the search inside a write-intent
 * read action. The only shared state is the sink, which must be set before show runs to capture
 * that search's usages future.
 */
package com.jetbrains.rdclient.usages.popup

import com.intellij.find.actions.ShowUsagesManager
import com.intellij.find.actions.ShowUsagesParameters
import com.intellij.ide.DataManager
import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.WindowManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.usages.Usage
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.getApplication
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.popups.RdEditorOffsetPopupWindowContext
import com.jetbrains.ide.model.popups.RdFrontendComponentWindowContext
import com.jetbrains.ide.model.popups.RdPopupWindowContextBase
import com.jetbrains.ide.model.popups.RdScreenPositionPopupWindowContext
import com.jetbrains.rd.ide.model.RdShowUsagesSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.editors.toEditor
import java.awt.Point
import java.util.concurrent.Future
import javax.swing.SwingUtilities
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import org.jetbrains.concurrency.await

object FrontendShowUsagesManager {
  /**
   * Null unless setSink was called; completing it hands tests the future of found usages.
   */
  private var sink: CompletableDeferred<Future<Collection<Usage>>>? = null

  suspend fun show(project: Project, lifetime: Lifetime, session: RdShowUsagesSession, onClose: () -> Unit) {
    ThreadingAssertions.assertEventDispatchThread()
    val editor = session.textControlId?.let { toEditor(it) }
    val context = session.popupWindowContext
    val popupLocation = getPopupLocation(project, editor, context)

    val parameters = ShowUsagesParameters.initial(project, editor, popupLocation)
        .withUsages(session.maxUsages)
    // When the customizer gives no scope, an AnyScope labelled with the session's scope name is
    // used; the maximal scope falls back the same way.
    val scope = FrontendShowUsagesCustomizer.getInstance().getDefaultScope(project, session) ?: AnyScope(session.scopeName)
    val maximalScope = FrontendShowUsagesCustomizer.getInstance().getMaximalScope(project, session) ?: AnyScope(session.scopeName)
    val handler = FrontendShowUsagesActionHandler(lifetime, project, session, scope, maximalScope)
    val popup = handler.createUsageView(project)
    Disposer.register(popup) {
      // onClose runs later on the event queue, not during disposal; the close reasons "Preview",
      // "ChangeScope" and "ResetFilters" skip it, and any other reason, null included, calls it.
      getApplication().invokeLater {
        if (handler.closeReason !in arrayOf("Preview", "ChangeScope", "ResetFilters")) {
          onClose()
        }
      }
    }

    writeIntentReadAction {
      val usagesFuture = ShowUsagesManager.getInstance(project).showElementUsagesWithResult(parameters, handler, popup)
      // CompletableDeferred.complete only takes the first value, so a sink left set across two
      // show calls keeps the first future.
      sink?.complete(usagesFuture)
    }
  }

  /**
   * Location is chosen in this order: the solution view tree, then an editor offset or screen
   * point, then the editor's best guess, then the focused data context, and last the IDE frame's
   * root pane.
   */
  private suspend fun getPopupLocation(project: Project, editor: Editor?, context: RdPopupWindowContextBase): RelativePoint {
    if (context is RdFrontendComponentWindowContext && context.id.equals("SolutionViewTree", ignoreCase = true)) {
      val tree = ProjectView.getInstance(project).currentProjectViewPane.tree
      return PopupFactoryImpl.getInstance().guessBestPopupLocation(tree)
    }
    if (editor != null) {
      if (context is RdEditorOffsetPopupWindowContext) {
        return RelativePoint(editor.contentComponent, editor.offsetToXY(context.editorOffset))
      }
      if (context is RdScreenPositionPopupWindowContext) {
        val point = Point(context.x, context.y)
        // Screen coordinates are made relative to the editor's content component, which the
        // RelativePoint is anchored to.
        SwingUtilities.convertPointFromScreen(point, editor.contentComponent)
        return RelativePoint(editor.contentComponent, point)
      }
      return PopupFactoryImpl.getInstance().guessBestPopupLocation(editor)
    }
    val fromFocusAsync = DataManager.getInstance().dataContextFromFocusAsync
    val dataContext = fromFocusAsync.await()
    if (dataContext != null) {
      return JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
    }
    val ideFrame = WindowManager.getInstance().getIdeFrame(project)
    // Both non-null assertions throw if the project has no IDE frame or the frame has no root
    // pane.
    val rootPane = UIUtil.getRootPane(ideFrame!!.component)!!
    return JBPopupFactory.getInstance().guessBestPopupLocation(rootPane)
  }

  @TestOnly
  fun setSink(sink: CompletableDeferred<Future<Collection<Usage>>>?) {
    this.sink = sink
  }
  
  /**
   * Accepts every file but reports no module content and no libraries; the display name is the
   * given name, else the default.
   */
  private class AnyScope(private val name: String?) : GlobalSearchScope() {
    override fun contains(file: VirtualFile): Boolean = true
    override fun isSearchInModuleContent(aModule: Module): Boolean = false
    override fun isSearchInLibraries(): Boolean = false
    override fun getDisplayName(): String = name ?: super.getDisplayName()
  }
}
