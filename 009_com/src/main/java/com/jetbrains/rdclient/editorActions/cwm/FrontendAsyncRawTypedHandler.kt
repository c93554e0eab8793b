/*
 * Intercepts characters typed in the editor. When the patch engine is off, or when the action call
 * strategy for "type%" leaves out the backend, typing goes to the wrapped next handler. Otherwise
 * execute starts a UI coroutine tied to the editor's disposable. It checks a series of gates,
 * builds a request with the session's TypeKeyRequestFactory and runs that request through
 * FrontendAsyncRequestExecutor. The local factory replays the keystroke through the next handler
 * inside an accumulating patch session to capture an RdPatch, while the remote factory only
 * produces a phantom request. An OpenTelemetry span covers the whole pipeline, and a
 * CompletableDeferred handed to the action continuation holder marks its end.
 */
package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.ActionPlan
import com.intellij.openapi.editor.actionSystem.TypedActionHandler
import com.intellij.openapi.editor.actionSystem.TypedActionHandlerEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.remoteDev.tracing.getCurrentTime
import com.intellij.remoteDev.tracing.withSpan
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.tracing.getRemoteContext
import com.jetbrains.rd.tracing.getTracer
import com.jetbrains.rd.tracing.getTelemetryMap
import com.jetbrains.rd.tracing.toModel
import com.jetbrains.rdclient.actions.ActionCallPolicy
import com.jetbrains.rdclient.actions.base.getActionContinuationHolder
import com.jetbrains.rdclient.client.getFrontendAppSession
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.FrontendSpeculativeRequestRecordingListener
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.context.Context
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart

/**
 * Typed action handler which, when the backend is involved, turns the typed `charTyped` symbol into a request
 * and executes it through [FrontendAsyncRequestExecutor]. Otherwise the typing is delegated to the next handler.
 */
class FrontendAsyncRawTypedHandler(private val nextHandler: TypedActionHandler) : TypedActionHandlerEx {
  companion object {
    private val LOG = Logger.getInstance(FrontendAsyncRawTypedHandler::class.java)

    /**
     * A template state that exists but is not finished means a live template is being edited. In
     * that case executeBackendTypedAction returns false, so the default handler types the
     * character.
     */
    private fun isTemplateActive(editor: Editor): Boolean {
      val templateState = TemplateManagerImpl.getTemplateState(editor)
      return templateState != null && !templateState.isFinished
    }
  }

  /**
   * Uses the same "type%" strategy lookup as executeBackendTypedAction, so both phases decide
   * alike for a given context. When the backend is involved, the next handler's beforeExecute is
   * skipped. In every other case it is forwarded, but only if the next handler implements
   * TypedActionHandlerEx.
   */
  override fun beforeExecute(editor: Editor, c: Char, context: DataContext, plan: ActionPlan) {
    if (!isPatchEngineEnabled()) {
      if (nextHandler is TypedActionHandlerEx) {
        nextHandler.beforeExecute(editor, c, context, plan)
      }
      return
    }

    val strategy = ActionCallPolicy.getInstance().getActionCallStrategy(context, "type%")
    if (strategy.isBackendInvolved) {
      return
    }

    if (nextHandler is TypedActionHandlerEx) {
      nextHandler.beforeExecute(editor, c, context, plan)
    }
  }

  override fun execute(editor: Editor, charTyped: Char, dataContext: DataContext) {
    if (!isPatchEngineEnabled()) {
      nextHandler.execute(editor, charTyped, dataContext)
      return
    }

    // The cast fails for any Editor that is not an EditorImpl. The coroutine's lifetime ends when
    // the editor is disposed.
    val lifetime = (editor as EditorImpl).disposable.createLifetime()
    // UNDISPATCHED runs the coroutine body at once on the calling thread until its first
    // suspension, so the gate checks and the speculative typing start synchronously inside the key
    // event.
    lifetime.launchOnUi(start = CoroutineStart.UNDISPATCHED) {
      // A false result means a gate rejected the keystroke before any factory ran, so the
      // character is typed locally by the next handler.
      if (!executeBackendTypedAction(editor, charTyped, dataContext)) {
        LOG.trace("Execute default handler :: charTyped=`${charTyped}`")
        nextHandler.execute(editor, charTyped, dataContext)
      }
    }
  }

  /**
   * Returns false only from the early gates. Once the factory has been called it returns true,
   * including when no request comes back, so execute never types the same character a second time.
   */
  private suspend fun executeBackendTypedAction(editor: Editor, charTyped: Char, dataContext: DataContext): Boolean {
    LOG.trace("Execute backend typed action :: charTyped=`${charTyped}`")

    val strategy = ActionCallPolicy.getInstance().getActionCallStrategy(dataContext, "type%")
    if (!strategy.isBackendInvolved) {
      return false
    }

    // get session
    val session = dataContext.getFrontendAppSession() ?: return false
    val editorId = editor.getTextControlId() ?: return false

    // check patch applied
    val engine = session.getEngine()
    // An open patch means an accumulating session is already recording. Starting another
    // speculative recording under it would capture the same changes twice.
    if (engine.hasActivePatch) {
      return false
    }

    // check template active
    if (isTemplateActive(editor)) {
      return false
    }

    // check policies
    for (policy in FrontendAsyncRawTypedHandlerPolicy.EP.extensionList) {
      if (!policy.isAvailable(editor, charTyped, dataContext)) {
        return false
      }
    }

    // the continuation is completed once the typed action pipeline has finished
    val continuationHolder = getActionContinuationHolder()
    val completableDeferred = CompletableDeferred<Unit>()
    continuationHolder?.setContinuation(FrontendAsyncRawTypedHandlerExecuteBackendTypedActionClosure2(completableDeferred))


    // exec typing and create request
    val typeKeyRequestFactory = session.service<TypeKeyRequestFactory>()
    val span = getTracer().spanBuilder("client: whole typed action pipeline execution").setSpanKind(SpanKind.CLIENT).startSpan()
    LOG.trace { "client: whole typed action pipeline execution" }
    // Telemetry is taken from the pipeline span's context before typing, so the remote context
    // built below can link the backend span to this span.
    val telemetryData = getTelemetryMap(Context.current().with(span)).toModel()

    val request = withSpan("client: speculative typing execution", SpanKind.CLIENT, Context.current().with(span)) {
      typeKeyRequestFactory.createRequest(editor, editorId, charTyped, nextHandler, dataContext)
    }
    // No request was produced, so the deferred is completed and nothing is sent. The pipeline span
    // is not ended on this path.
    if (request == null) {
      completableDeferred.complete(Unit)
      return true
    }

    val remoteContext = getRemoteContext(FrontendAsyncRawTypedHandlerExecuteBackendTypedActionRemoteContextClosure(telemetryData))
    withSpan("client: backend type action execution", SpanKind.CLIENT, remoteContext) {
      FrontendAsyncRequestExecutor.getInstance(session).executeRequest(request)
    }
    completableDeferred.complete(Unit)

    // The span is closed with an end time given in nanoseconds and stored as an attribute, after
    // the executor call has returned.
    val finishTime = getCurrentTime()
    span?.let {
      it.setAttribute("finish time", finishTime)
      it.end(finishTime, TimeUnit.NANOSECONDS)
      LOG.trace { "client: whole typed action pipeline execution finished" }
    }

    return true
  }

  /**
   *  Records the document changes of the typed symbol locally and wraps the resulting patch into a request
   */
  open class LocalTypeKeyRequestFactory(val session: ClientAppSession) : TypeKeyRequestFactory {
    override suspend fun createRequest(
      editor: Editor,
      editorId: TextControlId,
      charTyped: Char,
      nextHandler: TypedActionHandler,
      dataContext: DataContext
    ): FrontendAsyncRequest? {
      val frontendAsyncRequestExecutor = FrontendAsyncRequestExecutor.getInstance(session)
      // With speculative execution disabled, no local edit is made and the phantom request carries
      // only the character and the editor id.
      val enabled = frontendAsyncRequestExecutor.speculativeExecutionEnabled

      if (!enabled) {
        return PhantomTypeKeyRequest(charTyped, editorId)
      }


      val engine = session.getEngine()
      if (engine.hasActivePatch) {
        return null
      }

      // The undo reset token is created before recording, so it reflects the editor's state before
      // the typed change.
      val resetUndoHistoryToken = createResetUndoHistoryToken(editor)

      val description = "Type key '$charTyped'"
      engine.softAssertThereIsNoActivePatch("recordChanges must no be called under another patch, because it leads to recording and " +
                                            " sending the same patch multiple times")


      // This check repeats the one above, so recording is skipped even if the soft assertion only
      // reports an active patch.
      val patch: RdPatch? = if (engine.hasActivePatch) {
        null
      }
      else {
        try {
          // The token is closed when the use block ends. runAndLogException logs an exception
          // thrown by the next handler instead of rethrowing it, so the session's patch is still
          // read afterwards and may be null.
          engine.openAccumulatingSession(false, description).use { token ->
            fileLogger().runAndLogException {
              token.session.changeScope
              // The next handler performs the real document change under a write-intent read
              // action. The recording listener lets the speculative request executor observe that
              // change.
              WriteIntentReadAction.run {
                FrontendSpeculativeRequestRecordingListener.withListener(session) {
                  nextHandler.execute(editor, charTyped, dataContext)
                }
              }
            }

            token.session.patch
          }
        }
        finally { // Just in case something went wrong and there is an unclosed accumulating session
          // Any session still open after recording is logged as an error and closed one at a time
          // until none is active. This keeps later keystrokes from seeing a stale patch.
          if (engine.hasActivePatch) {
            logger<PatchEngine>().error("There are unclosed accumulating sessions after recordChanges. Close them forcibly")
            while (engine.hasActivePatch) {
              engine.closeCurrentSession("Wrong dispose ordering: $description")
            }
          }
        }
      }

      if (patch == null) return null

      return createFrontendTypeKeyRequest(patch, charTyped, editor, editorId, resetUndoHistoryToken)
    }

    /**
     * Open so that subclasses can wrap the recorded patch in a different request type. The default
     * builds a FrontendTypeKeyRequest bound to this factory's session.
     */
    protected open fun createFrontendTypeKeyRequest(patch: RdPatch,
                                                    charTyped: Char,
                                                    editor: Editor,
                                                    editorId: TextControlId,
                                                    resetUndoHistoryToken: ResetUndoHistoryToken?) : FrontendAsyncRequest {
      return FrontendTypeKeyRequest(patch = patch,
                                    charTyped = charTyped,
                                    editorId = editorId,
                                    session = session,
                                    resetUndoHistoryToken = resetUndoHistoryToken)
    }
  }


  /**
   *  Always creates a phantom request for the typed symbol
   */
  class RemoteTypeKeyRequestFactory(val session: ClientAppSession) : TypeKeyRequestFactory {
    override suspend fun createRequest(
      editor: Editor,
      editorId: TextControlId,
      charTyped: Char,
      nextHandler: TypedActionHandler,
      dataContext: DataContext
    ): FrontendAsyncRequest? {
      // The editor, handler and data context are ignored, so typing is never applied locally
      // before the request is sent.
      return PhantomTypeKeyRequest(charTyped, editorId)
    }
  }

  /**
   * Implementations are looked up as a session service. Returning null tells the caller that
   * nothing is to be sent.
   */
  interface TypeKeyRequestFactory {
    /** Request that will be sent to the backend */
    suspend fun createRequest(
      editor: Editor,
      editorId: TextControlId,
      charTyped: Char,
      nextHandler: TypedActionHandler,
      dataContext: DataContext
    ): FrontendAsyncRequest?

  }
}
