/*
 * Mirrors backend find-usages sessions and highlight requests into the frontend's usage views and
 * editors for one project. The listener at the bottom calls bindWithModel whenever a
 * FindUsagesModel extension is created. bindWithModel watches the model's session list:
 * show-usages sessions go to bindWithModelSession on the EDT, and plain sessions open a usage view
 * tab once enough usages arrive. Goto sessions are skipped there and are joined to a view later by
 * attachGotoResultsSessionToView. Both paths end in subscribeUsageViewForSession, which keeps a
 * view in step with its session and removes the session from the model when the view is disposed.
 */
package com.jetbrains.rdclient.usages

import com.intellij.codeInsight.highlighting.HighlightUsagesHandler
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.usageView.UsageViewBundle
import com.intellij.usages.Usage
import com.intellij.usages.UsageView
import com.intellij.usages.UsageViewManager
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.impl.UsageViewEx
import com.intellij.usages.impl.UsageViewImpl
import com.intellij.util.concurrency.EdtExecutorService
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FindUsagesModel
import com.jetbrains.rd.ide.model.RdFindUsagesSession
import com.jetbrains.rd.ide.model.RdShowUsagesSession
import com.jetbrains.rd.ide.model.RdUsageKind
import com.jetbrains.rd.ide.model.RdUsageTarget
import com.jetbrains.rd.ide.model.findUsagesHost
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.services.IdeBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.VisibleForTesting
import java.util.concurrent.TimeUnit

@Service(Service.Level.PROJECT)
class FrontendUsageManagerHost(
  val project: Project,
  private val scope: CoroutineScope
): LifetimedService() {
  companion object {
    private val logger = Logger.getInstance(FrontendUsageManagerHost::class.java)

    fun getInstance(project: Project): FrontendUsageManagerHost = project.service()

    @VisibleForTesting
    @Deprecated("Make more reliable API instead")
    fun waitForBackgroundUpdates(project: Project, usageView: UsageViewEx) {
      ProgressManager.getInstance().run(
        object : Task.Modal(project, UsageViewBundle.message("progress.title.waiting.for.usages"), false) {
          override fun run(indicator: ProgressIndicator) {
            usageView.waitForUpdateRequestsCompletion()
          }
        }
      )
    }
  }

  @VisibleForTesting
  @Deprecated("Do not expose rd signals as API")
  val usageViewIsReady = Signal<UsageView>()

  private fun bindWithModel(lifetime: Lifetime, model: FindUsagesModel) {
    val backend = IdeBackend.getInstance(project)

    // The per-item lifetime lf ends when the session is removed from the list or the outer
    // lifetime ends, which stops every subscription made with it.
    model.sessions.view(lifetime) { lf, i, session ->
      logger.info("Viewing new find usages session \"${session.title}\"")
      when (session) {
        is RdShowUsagesSession -> {
          // Launched on the EDT with the current client id in the coroutine context.
          scope.launch(Dispatchers.EDT + ClientId.coroutineContext()) {
            bindWithModelSession(lf, session, this@FrontendUsageManagerHost, model, i)
          }

          return@view
        }

        else -> {
          session as RdFindUsagesSession
          // Sessions with a goto key are bound by attachGotoResultsSessionToView to a view that
          // already exists, so no tab is opened here.
          if (session.gotoSessionKey != null) return@view

          var toolWindowShown = false
          // With navigateToSingleUsageImmediately set, a first batch of 1 usage leaves itemsSoFar
          // at 1, which is below 2, so no tab opens; a later batch that brings it to 2 opens the
          // tab. A lone usage therefore never opens a tab here.
          val requiredItems = if (session.navigateToSingleUsageImmediately) 2 else 1
          var itemsSoFar = 0

          session.usages.items.advise(lf) { event ->
            val size = event.newValueOpt?.size ?: 0
            if (toolWindowShown || size == 0) return@advise

            itemsSoFar += size
            if (itemsSoFar < requiredItems) return@advise

            // Set before showing, so later events return early and each session gets at most one
            // tab.
            toolWindowShown = true

            // Commits pending document edits so PSI matches the text before the view is built.
            PsiDocumentManager.getInstance(project).commitAllDocuments()

            // The view starts with no usages; they are appended by subscribeUsageViewForSession.
            val usageView = UsageViewManager.getInstance(project).showUsages(
              createUsageTargets(session),
              arrayOf(),
              UsageViewPresentation().apply {
                tabName = session.title
                tabText = session.title
                toolwindowTitle = session.title
                isShowCancelButton = session.isShowCancelButton
                isOpenInNewTab = true
                isUsageTypeFilteringAvailable = true
                targetsNodeText = session.targets.title
              }
            )

            subscribeUsageViewForSession(backend, session, lf, usageView as UsageViewEx)
          }
        }
      }
    }

    model.highlights.advise(lifetime) { usages ->
      val readUsages = mutableListOf<TextRange>()
      val writeUsages = mutableListOf<TextRange>()

      // Target occurrences are shown as write usages, and kinds other than read, write or target
      // are dropped.
      usages.occurrences.forEach {
        val range = TextRange(it.start, it.end)
        when (it.kind) {
          RdUsageKind.ReadUsage -> readUsages.add(range)
          RdUsageKind.WriteUsage, RdUsageKind.Target -> writeUsages.add(range)
          else -> {}
        }
      }
      // If the text control id maps to no open editor, the request is dropped.
      val editor = usages.textControlId.toEditorOrNull() ?: return@advise
      // Assumes the editor's document has a PSI file.
      val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!

      // If nothing to highlight, let's try to highlight word at caret ourselves
      if (readUsages.isEmpty() && writeUsages.isEmpty()) {
        // The platform handler runs only if a word could be selected at the caret.
        editor.selectionModel.selectWordAtCaret(false)
        val selectedText = editor.selectionModel.selectedText
        if (selectedText != null) {
          HighlightUsagesHandler.invoke(project, editor, file)
        }
      }
      else {
        FrontendHighlightUsagesHandler(readUsages, writeUsages, editor, file).highlightUsages()
      }
    }
  }

  /**
   * Binds goto session with UsageView
   *
   * @param index goto session key
   * @param usageView the UsageView with which to bind the session
   */
  fun attachGotoResultsSessionToView(index: Int, usageView: UsageView) {
    // A nested lifetime, so the watch on the whole session list can end when the matched session
    // ends, without waiting for the service to end.
    val attachLifetimeDef = serviceLifetime.createNested()

    val backend = IdeBackend.getInstance(project)

    val frontendFindUsagesHost = backend.solution.findUsagesHost

    frontendFindUsagesHost.sessions.view(attachLifetimeDef.lifetime) { lt, _, session ->
      if (session !is RdFindUsagesSession) return@view
      // Only a plain session whose gotoSessionKey equals index is attached.
      if (session.gotoSessionKey == null || session.gotoSessionKey != index) return@view

      subscribeUsageViewForSession(backend, session, lt, usageView as UsageViewEx)

      // Ending the matched session ends the watch on the session list as well.
      lt.onTermination {
        attachLifetimeDef.terminate()
      }
    }
  }

  private fun subscribeUsageViewForSession(
    backend: IdeBackend,
    session: RdFindUsagesSession,
    lf: Lifetime,
    usageView: UsageViewEx
  ) {
    // Keyed by the batch object from each Add event, so a later Remove of the same batch finds the
    // usages converted from it.
    val usageMap = HashMap<Any, List<Usage>>()

    session.usages.items.advise(lf) {
      when (it) {
        is IViewableList.Event.Add -> {
          if (logger.isTraceEnabled) logger.trace("Adding ${it.newValue.size} new usages")

          val convertedUsages = it.newValue.map { rdUsageBase ->
            createUsage(
              rdUsageBase,
              session.usages,
              project
            )
          }
          usageMap[it.newValue] = convertedUsages
          usageView.appendUsagesInBulk(convertedUsages)
        }
        is IViewableList.Event.Remove -> {
          if (logger.isTraceEnabled) logger.trace("Removing ${it.oldValue.size} usages")

          // Assumes each removed batch was first seen as an Add by this subscription.
          val oldUsages = usageMap.remove(it.oldValue)!!
          usageView.removeUsagesBulk(oldUsages)
        }
        is IViewableList.Event.Update -> {}
      }
    }

    session.isSearchComplete.advise(lf) { isSearchComplete ->
      if (isSearchComplete) {
        // Wait for pending usage view updates, then mark the search as finished after a short delay
        if (usageView is UsageViewImpl) {
          // Blocks until queued view updates finish. Then, 100 ms later on the EDT, the search is
          // marked no longer in progress unless the view was disposed in the meantime.
          waitForBackgroundUpdates(project, usageView)
          EdtExecutorService.getScheduledExecutorInstance().schedule({
                                                                       if (!(usageView as UsageViewImpl).isDisposed) {
                                                                         (usageView as UsageViewImpl).setSearchInProgress(false)
                                                                       }
                                                                     }, 100, TimeUnit.MILLISECONDS)
        }
        if (logger.isTraceEnabled) logger.trace("Find usages search is now complete, total ${usageView.usagesCount} usages on completion")

        usageViewIsReady.fire(usageView)
      }
    }

    // The backend registers an operation action through this call. The returned task completes
    // with Unit when the user runs the action while the request lifetime is still alive; if that
    // lifetime has ended, the task is left unset.
    session.addPerformOperationAction.set { lifetime, request ->
      val task = RdTask<Unit>()
      usageView.addPerformOperationAction(
        Runnable {
          if (lifetime.isAlive) {
            task.set(Unit)
          }
        },
        request.commandName,
        request.cannotMakeString,
        request.shortDescription,
        request.checkReadOnlyStatus
      )
      task
    }

    // Closing the view removes its session from the model, which ends that session's
    // lifetime and its subscriptions.
    Disposer.register(usageView, Disposable {
      backend.solution.findUsagesHost.sessions.remove(session)
    })

    (usageView as? FrontendUsageViewImpl)?.setSession(session)
  }

  private fun createUsageTargets(session: RdFindUsagesSession): Array<out FrontendUsageTarget> {
    // One FrontendUsageTarget for each target of the session, holding its index and the session.
    return getUsageTargets(session).map { createUsageTarget(it, session) }.toTypedArray()
  }

  private fun createUsageTarget(model: RdUsageTarget, session: RdFindUsagesSession): FrontendUsageTarget {
    return FrontendUsageTarget(project, model.index, session)
  }

  class MyFindUsagesModelListener : SolutionExtListener<FindUsagesModel> {
    /**
     * Runs each time the model extension is created for a client project session and binds the
     * project's service for that extension's lifetime.
     */
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: FindUsagesModel) {
      getInstance(session.project).bindWithModel(lifetime, model)
    }
  }
}
