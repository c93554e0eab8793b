/*
 * Wraps a local editor action handler and, per call strategy, either runs it locally, records its
 * edits as a patch, or hands the action to the backend. isEnabledForCaret and doExecute both
 * resolve the strategy through getCallStrategy, which lets an extension override the strategy
 * declared by the backend. The public doExecute blocks reentry through the shared isExecuting
 * flag, then dispatches to the private doExecute; the backend strategies continue into
 * doExecuteByStrategy. On the frontend-first path, a UI coroutine builds a request through the
 * session's CallEditorActionRequestFactory, runs it through FrontendAsyncRequestExecutor, and
 * settles a deferred that is handed to the continuation slot in the data context.
 */
package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.editor.ex.util.isActionAvailableByHint
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.ide.editor.getHasTemplateTraversalPolicyExtension
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.recordChanges
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.trace
import com.jetbrains.rd.util.warn
import com.jetbrains.rdclient.actions.base.BACKEND_ACTION_CONTINUATION_KEY
import com.jetbrains.rdclient.actions.base.FrontendActionExecutionListener
import com.jetbrains.rdclient.actions.base.FrontendActionUpdateTrait
import com.jetbrains.rdclient.actions.base.beforeActionExecutedOnBackend
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost
import com.jetbrains.rdclient.client.getFrontendAppSession
import com.jetbrains.rdclient.client.isConnected
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.requests.FrontendApplyPatchRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.FrontendSpeculativeRequestRecordingListener
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken
import com.jetbrains.rdclient.services.RdActionsSupport
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import com.jetbrains.rd.util.getLogger

/**
 * One logger is shared by every handler instance; it reports nested calls, the chosen strategy and
 * skipped calls.
 */
private val logger = getLogger<FrontendAsyncEditorActionHandler>()

/**
 * frontendId is used both for the strategy lookup and as the action id sent to the backend;
 * backendDeclaredStrategy applies whenever no customizer returns a strategy.
 */
class FrontendAsyncEditorActionHandler(private val frontendId: String, private val baseHandler: EditorActionHandler, val backendDeclaredStrategy: ActionCallStrategyKind)
  : EditorActionHandler(), FrontendActionUpdateTrait {

  // Returning null means there is nothing to send, and doExecuteByStrategy then only completes its
  // deferred.
  interface CallEditorActionRequestFactory {
    suspend fun createRequest(editor: Editor, editorId: TextControlId, frontendActionId: String, caret: Caret?, baseHandler: EditorActionHandler, dataContext: DataContext): FrontendAsyncRequest?
  }

  class LocalCallEditorActionRequestFactory(val session: ClientAppSession) : CallEditorActionRequestFactory
  {
    override suspend fun createRequest(editor: Editor, editorId: TextControlId, frontendActionId: String, caret: Caret?, baseHandler: EditorActionHandler, dataContext: DataContext): FrontendAsyncRequest? {
      // With speculative execution on, the handler runs locally while its edits are recorded into
      // a patch, and command info is captured alongside.
      if (FrontendAsyncRequestExecutor.getInstance(session).speculativeExecutionEnabled) {
        // The token is obtained before the handler runs locally, so the request created below can
        // carry it.
        val resetUndoHistoryToken = createResetUndoHistoryToken(editor)
        val (patch, info) = EditorActionCommandInfo.capture {
          session.getEngine().recordChanges("Call editor action $frontendActionId") {
            FrontendSpeculativeRequestRecordingListener.withListener(session) {
              baseHandler.execute(editor, caret, dataContext)
            }
          }
        }

        // If the local run recorded no change, only the five listed action ids get a phantom
        // request, and only when the backend has an action with that id; any other case returns
        // null.
        if (patch != null) {
          return FrontendCallEditorActionRequest(patch, editorId, frontendActionId, session, resetUndoHistoryToken, info)
        } else {
          val safeToSendPhantom = frontendActionId == "EditorTab" || frontendActionId == "EditorIndentSelection"
                                  || frontendActionId == "EditorUnindentSelection" || frontendActionId == "EditorEnter"
                                  || frontendActionId == "EditorBackSpace"
          return if (safeToSendPhantom && RdActionsSupport.getInstance().hasBackendAction(frontendActionId)) PhantomCallEditorActionRequest(frontendActionId, editorId, info) else null
        }

      } else {
        // With speculative execution off, the handler is not run here; the action is always sent
        // as a phantom request.
        return PhantomCallEditorActionRequest(frontendActionId, editorId, EditorActionCommandInfo.captureForPhantomRequest())
      }
    }
  }

  companion object {

    /**
     * For these ids, doExecuteByStrategy checks for an active template traversal policy before the
     * normal frontend-first path.
     */
    private val TRAVERSAL_ACTIONS_IDS: Set<String> = setOf(
      "EditorTab",
      "BraceOrQuoteOut",
      "EditorUnindentSelection",
      "EditorIndentSelection",
    )

    /**
     * Kept in the companion, so one flag is shared by all instances; only doExecute sets it,
     * around the dispatch.
     */
    var isExecuting : Boolean = false
      private set

    /**
     * Returns the first non-null strategy from the registered customizers, or null when no
     * customizer gives one.
     */
    fun getCallStrategy(actionId: String, editor: Editor, caret: Caret?, dataContext: DataContext): ActionCallStrategyKind? {
      return FrontendEditorActionHandlerStrategyCustomizer.EP.computeSafeIfAny { customizer -> customizer.getCustomStrategy(actionId, editor, caret, dataContext) }
    }
  }

  // A customizer's strategy wins; for example, if none answers, a handler declared Backend stays
  // Backend.
  fun getCallStrategy(editor: Editor, caret: Caret?, dataContext: DataContext): ActionCallStrategyKind {
    return getCallStrategy(frontendId, editor, caret, dataContext) ?: backendDeclaredStrategy
  }

  // True only when the editor has a text control id and frontendUpdate accepts this action id for
  // the place "unknown".
  private fun backendIsEnabled(editor: Editor, dataContext: DataContext): Boolean {
    return editor.getTextControlId() != null && super.frontendUpdate(frontendId, dataContext, null, "unknown", null)
  }

  // Without the patch engine or a text control id, the local handler alone decides. Otherwise
  // FrontendFirst needs both sides enabled, while Backend needs only either one.
  override fun isEnabledForCaret(editor: Editor, caret: Caret, dataContext: DataContext): Boolean {
    if (!isPatchEngineEnabled()) return baseHandler.isEnabled(editor, caret, dataContext)
    editor.getTextControlId() ?: return baseHandler.isEnabled(editor, caret, dataContext)
    return when (val strategy = getCallStrategy(editor, caret, dataContext)) {
      ActionCallStrategyKind.FrontendOnly, ActionCallStrategyKind.BackendWithFrontendUpdate -> baseHandler.isEnabled(editor, caret, dataContext)
      ActionCallStrategyKind.FrontendFirst -> baseHandler.isEnabled(editor, caret, dataContext) && backendIsEnabled(editor, dataContext)
      ActionCallStrategyKind.Backend -> backendIsEnabled(editor, dataContext) || baseHandler.isEnabled(editor, caret, dataContext)
      // The hint is nullable; both null and false disable the action.
      ActionCallStrategyKind.BackendWhenAvailableByHint -> isActionAvailableByHint(editor, editor.caretModel.offset, frontendId) == true
    }
  }

  override fun doExecute(editor: Editor, caret: Caret?, dataContext: DataContext) {
    if (!isPatchEngineEnabled()) {
      baseHandler.execute(editor, caret, dataContext)
      return
    }

    // The thread assertion comes after the patch-engine check, so only the patch path requires the
    // event dispatch thread.
    ThreadingAssertions.assertEventDispatchThread()

    val strategy = getCallStrategy(editor, caret, dataContext)

    // A nested call inside an outer execution is never dispatched again: frontend strategies run
    // the local handler directly without recording, and every other strategy is logged and
    // dropped.
    if (isExecuting) {
      if (strategy == ActionCallStrategyKind.FrontendOnly || strategy == ActionCallStrategyKind.FrontendFirst) {
        if (baseHandler.isEnabled(editor, caret, dataContext)) {
          baseHandler.execute(editor, caret, dataContext)
        }
      } else {
        logger.error { "Nested action '$frontendId' call: FrontendAsyncEditorActionHandler.doExecute" }
      }
      return
    }
    logger.trace { "For action $frontendId selected strategy is $strategy" }

    // The finally block clears the flag even when dispatch throws, so later calls are not treated
    // as nested.
    try {
      isExecuting = true
      doExecute(editor, caret, dataContext, strategy)
    }
    finally {
      isExecuting = false
    }
  }

  private fun doExecute(editor: Editor, caret: Caret?, dataContext: DataContext, strategy: ActionCallStrategyKind) {
    // Unlike the fallbacks in doExecuteByStrategy, this helper checks isEnabled before it
    // executes.
    fun executeFrontend(editor: Editor, caret: Caret?, dataContext: DataContext) {
      if (baseHandler.isEnabled(editor, caret, dataContext)) {
        baseHandler.execute(editor, caret, dataContext)
      }
    }

    when (strategy) {
      ActionCallStrategyKind.FrontendOnly -> {
        val session = dataContext.getFrontendAppSession()
        // A new recording starts only with a session and no active patch; a null patch (nothing
        // changed) submits nothing. Otherwise the handler just runs locally.
        if (session != null && !session.getEngine().hasActivePatch) {
          val resetUndoHistoryToken = createResetUndoHistoryToken(editor)
          val patch = session.getEngine().recordChanges("Action handler $frontendId") {
            executeFrontend(editor, caret, dataContext)
          }
          if (patch != null) {
            FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendApplyPatchRequest(patch, session, resetUndoHistoryToken))
          }
        } else {
          executeFrontend(editor, caret, dataContext)
        }
      }
      // Both backend strategies take the same path, with no local attempt.
      ActionCallStrategyKind.BackendWithFrontendUpdate, ActionCallStrategyKind.Backend -> doExecuteByStrategy(editor, caret, dataContext, tryFrontend = false)
      ActionCallStrategyKind.FrontendFirst -> doExecuteByStrategy(editor, caret, dataContext, tryFrontend = true)
      ActionCallStrategyKind.BackendWhenAvailableByHint -> {
        // The hint is checked again at execution time because the action can still be invoked
        // after it stopped being available.
        val availableByHint = isActionAvailableByHint(editor, editor.caretModel.offset, frontendId)
        if (availableByHint == true) {
          doExecuteByStrategy(editor, caret, dataContext, tryFrontend = false)
        } else {
          logger.warn { "Action '$frontendId' is not available by availability hint but still was called for execution. Skipping." }
        }
      }
    }
  }

  // The handler runs locally instead when there is no session, no text control id, no connection,
  // or an active patch.
  private fun doExecuteByStrategy(editor: Editor, caret: Caret?, dataContext: DataContext, tryFrontend: Boolean) {
    val session = dataContext.getFrontendAppSession()
    if (session == null) {
      baseHandler.execute(editor, caret, dataContext)
      return
    }
    val editorId = editor.getTextControlId()
    if (editorId == null) {
      baseHandler.execute(editor, caret, dataContext)
    }
    else {
      if (!session.isConnected.value || session.getEngine().hasActivePatch) {
        baseHandler.execute(editor, caret, dataContext)
        return
      }

      // Listeners are told only after every local fallback has been ruled out.
      beforeActionExecutedOnBackend(application.messageBus.syncPublisher(FrontendActionExecutionListener.TOPIC), frontendId)

      // Backend-only strategies pass a synthetic update event with place "unknown" to the action
      // host and return at once.
      if (!tryFrontend) {
        val updateEvent: AnActionEvent = AnActionEvent.createFromDataContext("unknown", null, dataContext)
        FrontendAsyncActionHost.getInstance(session).execute(frontendId, updateEvent)
        return
      }

      (editor as EditorImpl).disposable.createLifetime().launchOnUi(start = CoroutineStart.UNDISPATCHED) {
        // traversal actions with an active template traversal policy go to the action host
        if (frontendId in TRAVERSAL_ACTIONS_IDS) {
          // If the text control model has an active template traversal policy, the action goes to
          // the backend host. With no model or no policy, it falls through to the request path.
          val textControlModel = editor.getTextControlModel()
          if (textControlModel != null) {
            val traversalPolicyExtension = textControlModel.getHasTemplateTraversalPolicyExtension()
            if (traversalPolicyExtension?.hasTemplateTraversalPolicy == true) {
              val updateEvent: AnActionEvent = AnActionEvent.createFromDataContext("unknown", null, dataContext)
              FrontendAsyncActionHost.getInstance(session).execute(frontendId, updateEvent)
              return@launchOnUi
            }
          }
        }

        // The deferred settles once per run: it completes after the request runs or when no
        // request was built, and it is cancelled if execution is cancelled.
        val deferred = CompletableDeferred<Unit>()

        val continuation = DeferredActionContinuation(deferred)
        // The continuation is installed before the request is created, but only when the data
        // context supplies a holder for that key.
        dataContext.getData(BACKEND_ACTION_CONTINUATION_KEY)?.continuation = continuation

        // The factory is looked up as a session service, so the implementation in use depends on
        // the session; LocalCallEditorActionRequestFactory above is one such implementation.
        val factory = session.service<CallEditorActionRequestFactory>()
        val request = factory.createRequest(editor, editorId, frontendId, caret, baseHandler, dataContext)

        if (request != null) {
          try {
            FrontendAsyncRequestExecutor.getInstance(session).executeRequest(request)
          }
          catch (e: CancellationException) {
            // Cancelling the deferred and returning passes the cancellation on to whatever waits
            // on the continuation, instead of reporting success.
            deferred.cancel(e)
            return@launchOnUi
          }
        }

        // This line is also reached when the factory returned null, so the waiter is never left
        // pending.
        deferred.complete(Unit)
      }
    }
  }

}
