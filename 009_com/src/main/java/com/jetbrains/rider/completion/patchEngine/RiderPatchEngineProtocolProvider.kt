package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.codeInsight.lookup.LookupListener
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.util.Key
import com.intellij.util.ProcessingContext
import com.jetbrains.rd.ide.model.CompletionMode
import com.jetbrains.rd.ide.model.CompletionPatchEngineParameters
import com.jetbrains.rd.ide.model.CompletionTriggerParameters
import com.jetbrains.rd.ide.model.RdEvaluationMode
import com.jetbrains.rd.ide.model.getRiderPatchEngineCompletionModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.isConnected
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rider.completion.patchEngine.requests.RiderCompletionTriggeringRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Completion items from the backend over the preemptive protocol: the backend keeps one completion session per text
 * control and computes its items ahead of the lookup. Each completion triggers that session under a new lookup
 * session id and waits for the items the backend computed for it; closing the lookup ends the session.
 */
class RiderPatchEngineProtocolProvider private constructor() : CompletionProvider<CompletionParameters>() {
  companion object {
    val logger: Logger = Logger.getInstance(RiderPatchEngineProtocolProvider::class.java)
    val lookupSessionIdKey: Key<Int> = Key.create("RiderPatchEngineProtocolProvider.lookupSessionId")
    private val instance = RiderPatchEngineProtocolProvider()

    @JvmStatic
    fun getInstance(): RiderPatchEngineProtocolProvider = instance
  }

  /** The completion type of the lookup whose session is open; null when none is. */
  @Volatile
  var openedLookupType: CompletionType? = null
  private val lookupSessionIds = AtomicInteger()

  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    val editor = parameters.editor
    val textControlId = editor.getTextControlId() ?: return
    val textControlModel = editor.getTextControlModel() ?: return
    val appSession = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
    if (!appSession.isConnected.value) {
      logger.info("No backend to complete with :: clientId=${appSession.clientId.value}")
      return
    }
    val requestExecutor = FrontendAsyncRequestExecutor.getInstance(appSession)
    val lookupSessionId = lookupSessionIds.incrementAndGet()
    val lookupLifetime = LifetimeDefinition()
    val lookup = LookupManager.getActiveLookup(editor)
    lookup?.putUserData(lookupSessionIdKey, lookupSessionId)
    lookup?.addLookupListener(object : LookupListener {
      override fun itemSelected(event: LookupEvent) = lookupLifetime.terminate()
      override fun lookupCanceled(event: LookupEvent) = lookupLifetime.terminate()
    })

    ensureSessionExists(lookupLifetime, requestExecutor, textControlId, lookupSessionId, parameters)
    val session = textControlModel.getRiderPatchEngineCompletionModel().completionSession.valueOrNull ?: return
    val sessionHolder = CompletionSessionHolder(lookupLifetime, session)
    // Auto-popup completion asks for the light items only; an explicit one waits for all of them.
    val evaluationMode = if (parameters.invocationCount == 0) RdEvaluationMode.Light else RdEvaluationMode.Full
    val parametersModel = CompletionPatchEngineParameters(evaluationMode, lookupSessionId)
    val (items, _) = runBlockingCancellableWithWriteLockTracking(lookupLifetime, true,
      RiderPatchEngineProtocolProviderFetchBackendDataDataClosure(appSession, lookupSessionId, sessionHolder, parametersModel))
    result.addAllElements(items)
  }

  /** Triggers the backend's session for this lookup session; when the lookup closes, the session ends. */
  private fun ensureSessionExists(lookupLifetime: Lifetime, requestExecutor: FrontendAsyncRequestExecutor,
                                  textControlId: com.jetbrains.rd.ide.model.TextControlId, lookupSessionId: Int,
                                  parameters: CompletionParameters) {
    openedLookupType = parameters.completionType
    val mode = when (parameters.completionType) {
      CompletionType.SMART -> CompletionMode.Smart
      CompletionType.CLASS_NAME -> CompletionMode.Import
      else -> CompletionMode.Basic
    }
    runBlockingCancellable {
      requestExecutor.synchronizeWithPatchEngine {
        requestExecutor.submitRequest(RiderCompletionTriggeringRequest(textControlId, lookupSessionId,
                                                                      CompletionTriggerParameters(mode, parameters.invocationCount)))
      }
    }
    lookupLifetime.onTermination {
      Lifetime.Eternal.coroutineScope.launch {
        RiderPatchEngineProtocolProviderEnsureSessionExistsClosure2x1(this@RiderPatchEngineProtocolProvider, requestExecutor, textControlId)(this)
      }
    }
  }

  /** Runs [block] blocking, cancelled when a write action waits for the read lock that [underReadLock] says is held. */
  private fun <T> runBlockingCancellableWithWriteLockTracking(lifetime: Lifetime, underReadLock: Boolean,
                                                              block: suspend CoroutineScope.() -> T): T =
    runBlockingCancellable {
      RiderPatchEngineProtocolProviderRunBlockingCancellableWithWriteLockTrackingClosure1x1(block, underReadLock, this)(lifetime.coroutineScope)
    }
}

/** Cancels [runBlockingCancellableScope] once a write action is pending while the read lock is held. */
internal fun trackWriteLock(underReadLock: Boolean, runBlockingCancellableScope: CoroutineScope): suspend CoroutineScope.() -> Unit = {
  while (underReadLock && isActive) {
    if (ApplicationManagerEx.getApplicationEx().isWriteActionPending) runBlockingCancellableScope.cancel()
    delay(10)
  }
}
