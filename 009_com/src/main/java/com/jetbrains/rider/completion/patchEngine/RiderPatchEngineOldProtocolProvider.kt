package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.codeInsight.lookup.LookupListener
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.util.Key
import com.intellij.util.ProcessingContext
import com.jetbrains.rd.ide.model.CompletionMode
import com.jetbrains.rd.ide.model.CompletionPatchEngineParameters
import com.jetbrains.rd.ide.model.CompletionTriggerParameters
import com.jetbrains.rd.ide.model.PatchEngineCompletionSession
import com.jetbrains.rd.ide.model.RdEvaluationMode
import com.jetbrains.rd.ide.model.getRiderPatchEngineCompletionModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.isConnected
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rider.completion.patchEngine.requests.RiderCompletionTriggeringRequest
import com.jetbrains.rider.editorActions.RiderPatchEngineProtocolItem
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Completion items from the backend over the older protocol: each completion opens a backend session of its own id,
 * asks that session for its items, and ends the session when the lookup closes.
 */
class RiderPatchEngineOldProtocolProvider private constructor() : CompletionProvider<CompletionParameters>() {
  companion object {
    private val logger = Logger.getInstance(RiderPatchEngineOldProtocolProvider::class.java)
    val sessionIdKey: Key<Int> = Key.create("RiderPatchEngineOldProtocolProvider.sessionId")
    private val instance = RiderPatchEngineOldProtocolProvider()

    @JvmStatic
    fun getInstance(): RiderPatchEngineOldProtocolProvider = instance
  }

  private val sessionIds = AtomicInteger()
  private val requestExecutor = AtomicReference<FrontendAsyncRequestExecutor?>()

  /** The backend session of the open lookup; null when none is open. */
  @Volatile
  var completionSession: PatchEngineCompletionSession? = null
    private set

  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    val editor = parameters.editor
    val textControlId = editor.getTextControlId() ?: return
    val textControlModel = editor.getTextControlModel() ?: return
    val appSession = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
    if (!appSession.isConnected.value) {
      logger.info("No backend to complete with :: clientId=${appSession.clientId.value}")
      return
    }
    val executor = FrontendAsyncRequestExecutor.getInstance(appSession).also { requestExecutor.set(it) }
    val sessionId = sessionIds.incrementAndGet()
    val sessionLifetime = LifetimeDefinition()
    val lookup = LookupManager.getActiveLookup(editor)
    lookup?.putUserData(sessionIdKey, sessionId)
    lookup?.addLookupListener(object : LookupListener {
      override fun itemSelected(event: LookupEvent) = sessionLifetime.terminate()
      override fun lookupCanceled(event: LookupEvent) = sessionLifetime.terminate()
    })

    val mode = when (parameters.completionType) {
      CompletionType.SMART -> CompletionMode.Smart
      CompletionType.CLASS_NAME -> CompletionMode.Import
      else -> CompletionMode.Basic
    }
    runBlockingCancellable {
      executor.synchronizeWithPatchEngine {
        executor.submitRequest(RiderCompletionTriggeringRequest(textControlId, sessionId, CompletionTriggerParameters(mode, parameters.invocationCount)))
      }
    }
    sessionLifetime.onTermination {
      completionSession = null
      Lifetime.Eternal.coroutineScope.launch {
        RiderPatchEngineOldProtocolProviderEnsureSessionExistsClosure1x1x1(textControlId, sessionId, requestExecutor)(this)
      }
    }

    val session = textControlModel.getRiderPatchEngineCompletionModel().completionSessions[sessionId] ?: return
    completionSession = session
    val evaluationMode = if (parameters.invocationCount == 0) RdEvaluationMode.Light else RdEvaluationMode.Full
    val data = runBlockingCancellable {
      RiderPatchEngineOldProtocolProviderFetchBackendDataDataClosure1x1(session, CompletionPatchEngineParameters(evaluationMode, sessionId))(this)
    }
    result.addAllElements(data.items.map { RiderPatchEngineProtocolItem(it, sessionLifetime) })
  }
}
