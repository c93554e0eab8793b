/*
 * Queues frontend requests per client session, sends them to the backend in batches, and
 * reconciles the results with the edits already made locally. submitRequest merges a new request
 * with pending ones at the tail of the queue and sends it once nothing is executing and the
 * backend is bound. Responses and backend-initiated patches arrive through protocol subscriptions
 * and are handled one at a time under executionMutex. Handling follows one sequence: conflicting
 * queued requests are undone newest-first, the backend patch is applied, then the reverted
 * requests are redone oldest-first. Any non-cancellation error cancels every queued request and
 * asks the backend to recover editor states.
 */
package com.jetbrains.rdclient.requests

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.assertClientIdConsistency
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.adviseSuspendPreserveClientId
import com.intellij.platform.ide.progress.ModalTaskOwner
import com.intellij.platform.ide.progress.TaskCancellation
import com.intellij.platform.ide.progress.withModalProgress
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.intellij.remoteDev.tracing.currentTimeWithAdjustment
import com.intellij.remoteDev.tracing.getCurrentTime
import com.intellij.remoteDev.tracing.rdctTracer
import com.intellij.util.SmartList
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.document.DocumentSynchronizerListeners
import com.jetbrains.rd.ide.editor.CaretRestoreHelper
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.OperationState
import com.jetbrains.rd.ide.model.RdFailureResponse
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdRequests
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.ide.model.RdResponses
import com.jetbrains.rd.ide.model.RdRetryResponse
import com.jetbrains.rd.ide.model.RdSuccessResponse
import com.jetbrains.rd.ide.model.RdTelemetryDataHolder
import com.jetbrains.rd.ide.model.RequestResponseModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.ide.requests.SpeculativelyEqualsResult
import com.jetbrains.rd.ide.requests.isEqualOrEquivalent
import com.jetbrains.rd.ide.requests.speculativelyEquals
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.AppExtListener
import com.jetbrains.rd.tracing.SyncEventsLogger
import com.jetbrains.rd.tracing.getRemoteContext
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.FrontendBundle
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.diagnostics.CaretMovementTracker
import com.jetbrains.rdclient.diagnostics.ConflictTracker
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.editorActions.cwm.FrontendEditorActionRequest
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.withHandlerContext
import com.jetbrains.rdclient.patches.FrontendRdPatchHandlerRegistry
import com.jetbrains.rdclient.patches.getEngine

import io.opentelemetry.api.trace.SpanKind

import java.time.Duration
import java.util.ArrayDeque
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import com.intellij.openapi.diagnostic.logger

private val logger = logger<FrontendAsyncRequestExecutor>()

/**
 * Executes [FrontendAsyncRequest] and applies changes to the storage (editors).
 * Processes responses, determines patches conflicts and tries to merge them.
 */
class FrontendAsyncRequestExecutor(internal val session: ClientAppSession) : LifetimedService() {

  companion object {
    /**
     * Resolves the service registered on the session, so each ClientAppSession gets its own queue,
     * mutex and flags.
     */
    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor = session.service<FrontendAsyncRequestExecutor>()

    @Deprecated("Use an overload with client app session")
    @ApiStatus.ScheduledForRemoval
    @ApiStatus.Internal
    fun getInstance(project: Project): FrontendAsyncRequestExecutor = getInstance(project.getFrontendProjectSession().appSession)
  }

  private val patchHandlerRegistry = FrontendRdPatchHandlerRegistry.getInstance()

  // Starts at -1, so the first incrementAndGet gives id 0. Ids rise in queue order, and
  // doRequestsCompleted relies on that order to match responses to queued requests.
  private val _lastQueuedRequest: AtomicLong = AtomicLong(-1)
  val lastQueuedRequest: Long
    get() = _lastQueuedRequest.get()

  // Returns a copy, so callers can iterate without touching the live deque, which has no
  // synchronization of its own.
  @RequiresEdt
  fun requestQueueItems(): List<FrontendAsyncRequest> {
    return requestsQueue.toList()
  }

  // The head is the oldest request. Completed entries stay here until executeNextRequest walks
  // past them and removes them.
  private val requestsQueue = ArrayDeque<FrontendAsyncRequest>()

  // Kotlin's Mutex is not reentrant: a synchronizeWithPatchEngine call made from inside response
  // or backend-patch handling would suspend forever.
  private val executionMutex = Mutex()

  /**
   * Prevents submitting and handling of requests within other responses/backend changes.
   */
  @Volatile
  private var nestedExecutionGuard: Boolean = false

  // Set only while recoverState runs. During that time, doRequestsCompleted and doBackendChanged
  // drop their input.
  internal var recoveringInProgress = false

  // When set, the next guarded handling throws after its action has finished, which sends control
  // into recoverState. The flag is cleared before the throw, so it fires once.
  internal var triggerRecoveryEditorStates = false

  /**
   * Runs [action] while holding the execution lock, i.e. not concurrently with handling of responses or backend changes.
   */
  @ApiStatus.Internal
  @Suppress("DEPRECATION")
  @DelicateCoroutinesApi
  suspend fun synchronizeWithPatchEngine(action: suspend CoroutineScope.() -> Unit) {
    executionMutex.withLock {
      coroutineScope(action)
    }
  }

  private val protocolModel: RequestResponseModel
    get() = session.getProtocol().documentsOperationModel.requestResponseModel

  // Called by MyModelListener with the extension's lifetime, so every subscription below ends when
  // that lifetime does.
  private fun bindWithModel(lifetime: Lifetime, model: RequestResponseModel) {
    if (logger.isTraceEnabled) {
      logger.trace("[service] FrontendAsyncRequestExecutor\$init called")
    }
    // Runs before any subscription is made, so the handlers below run only after this call.
    FrontendDocumentHost.getInstance(session).ensureProtocolSubscriptionsReady()
    model.responsesWithTime.adviseSuspendPreserveClientId(lifetime, this::requestsCompleted)
    model.backendPatches.adviseSuspendPreserveClientId(lifetime, this::backendChanged)
    // Until this fires, submitRequest only queues requests. Firing marks the executor initialized
    // and sends whatever has accumulated.
    model.backendBound.advise(lifetime) {
      isInitialized = true
      executeNextRequest()
    }
  }

  /** An event listener for tests. **/
  @TestOnly
  interface RebaseListener {
    fun redo()
    fun undo(request: FrontendAsyncRequest)
  }

  @TestOnly
  var rebaseListener: RebaseListener? = null

  @TestOnly
  private var forceRebase: (FrontendAsyncRequest, RdPatch?) -> Boolean = { _, _ -> false }

  @TestOnly
  fun withForceRebase(lifetime: Lifetime, check: (FrontendAsyncRequest, RdPatch?) -> Boolean) {
    val old = forceRebase
    lifetime.bracketOrThrow({ forceRebase = check },
                            { if (forceRebase === check) forceRebase = old else {
                              logger.error("forceRebase was changed. Incorrect scoping")
                              forceRebase = { _, _ -> false }
                            }})
  }

  @TestOnly
  fun isRequestQueueEmpty(): Boolean = requestsQueue.isEmpty()

  // Worked cases: two or more queued gives true; a single executing request gives false; a single
  // pending or reverted request gives true; an empty queue gives false.
  fun thereArePendingRequests(): Boolean {
    val size = requestsQueue.size
    if (size > 1) return true
    val first = requestsQueue.peek()
    if (first == null || first.status.isExecuting) return false
    return true
  }

  @TestOnly
  fun ensureRequestQueueEmpty() {
    assert(isRequestQueueEmpty()) { "Pending Requests in the queue: ${requestsQueue.size}.\n" +
                                    requestsQueue.joinToString("\n") { it.printToString() } }
  }

  // Checks only the head. executeNextRequest always sends from the front after dropping completed
  // entries, so executing requests sit there.
  private val executionInProgress: Boolean
    get() {
      val request = requestsQueue.peek()
      return request != null && request.status.isExecuting
    }

  var speculativeExecutionEnabled = true

  // Iterates over a snapshot of the queue. Only immediate-result requests that carry a speculative
  // patch and are pending or executing are awaited, and a cancelled await is logged so the loop
  // goes on to the next request.
  suspend fun awaitSpeculativeRequests() {
    if (logger.isTraceEnabled) logger.trace("Start awaiting completion of speculative requests...")
    for (request in requestsQueue.toList()) {
      if (request !is FrontendAsyncRequestWithImmediateResult || request.patch == null) continue
      if (request.status.isExecuting || request.status.isPending) {
        try {
          if (logger.isTraceEnabled) logger.trace("Awaiting $request...")
          request.await()
          if (logger.isTraceEnabled) logger.trace("Request awaiting completed for $request")
        } catch (e: CancellationException) {
          if (logger.isTraceEnabled) logger.trace("Request $request was cancelled")
        }
      }
    }
  }

  // Suspends until the request completes. When it was merged on submission, the merged request
  // completes it.
  suspend fun executeRequest(request: FrontendAsyncRequest) {
    submitRequest(request)
    request.await()
  }

  fun submitRequest(request: FrontendAsyncRequest) {
    // Preconditions: the call is on the EDT, no patch is being recorded, and the call is not made
    // inside guarded response or backend-patch handling.
    session.getEngine().softAssertThereIsNoActivePatch("$request was triggered during another patch recording")
    if (logger.isTraceEnabled) {
      logger.trace("Triggered $request")
    }
    request.assertClientId()
    ThreadingAssertions.assertEventDispatchThread()
    require(!nestedExecutionGuard) { "$request was triggered during another response" }

    // merge with pending requests at the tail of the queue
    var r = request
    r.submissionTime = System.nanoTime()
    // Example: queue [A executing, B pending] and C is submitted. B.tryMergeWith(C) gives BC, so B
    // is removed and BC completes B and C. BC inherits B's submission time. The next pass sees A
    // executing and stops, and BC is appended.
    while (true) {
      val last = requestsQueue.peekLast()
      // Also stops if the request being submitted is already at the tail.
      if (last === null || last == r) break
      if (last.status != RequestStatus.PENDING) break
      val r1 = last.tryMergeWith(r) ?: break
      requestsQueue.removeLast()  // drop last
      // The dropped queued request and the one merged into it are completed together with the
      // merged one, so whoever awaits them is not left hanging.
      r1.alsoComplete(last)
      r1.alsoComplete(r)
      r = r1
      r.submissionTime = last.submissionTime
    }
    // The id is assigned after merging, so the request that is finally queued gets an id above
    // every id already queued.
    r.id = _lastQueuedRequest.incrementAndGet()
    requestsQueue.addLast(r)

    fireRequestSubmitted(r)

    // Otherwise the request waits until executeNextRequest runs after a response, or until
    // backendBound fires.
    if (!executionInProgress && isInitialized) {
      val requests = SmartList(r)
      doExecute(requests)
    }
    else {
      if (logger.isTraceEnabled) logger.trace("Queue $r to execute")
    }
  }

  /** Sends [requests] to the backend in one batch */
  private fun doExecute(requests: List<FrontendAsyncRequest>) {
    // Every request in the list is moved to EXECUTING and sent in one RdRequests message stamped
    // with the current time.
    require(!executionInProgress) { "Can't execute next request before previous one is finished, previous: " + requestsQueue.peek() }

    if (requests.isEmpty()) return

    // The whole batch runs under the first request's client id. executeNextRequest never mixes
    // client ids in one batch.
    val clientId = requests.first().clientId
    val models = SmartList<RdRequestHolder>()
    val isBatch = requests.size > 1
    ClientId.withExplicitClientId(clientId) {
      for (request in requests) {
        if (logger.isTraceEnabled) logger.trace("Start executing $request ${if (isBatch) "[batch size: ${requests.size}]" else ""}")
        require(request.status == RequestStatus.PENDING) { "Unexpected status: ${request.status}" }
        request.assertClientId()
        request.status = RequestStatus.EXECUTING

        models += RdRequestHolder(request.id, request.createModel(), null)
      }

      val protocolModel = protocolModel

      protocolModel.requestsWithTime.fire(RdRequests(models, getCurrentTime()))
      fireRequestsSent(requests)
    }
  }

  // The rebase session listens to document synchronization only while the responses are handled.
  // The trackers report in finally, so they report even when handling throws and recovery follows.
  private suspend fun requestsCompleted(respList: RdResponses) {
    runGuardedWithRecovery {
      val conflictTracker = ConflictTracker(SyncEventsLogger.RebaseSessionType.RESPONSE_HANDLING)
      val caretMovementTracker = CaretMovementTracker()
      val rebaseSession = FrontendRebaseSession.createEmpty(SyncEventsLogger.RebaseSessionType.RESPONSE_HANDLING, conflictTracker, caretMovementTracker)
      try {
        DocumentSynchronizerListeners.getInstance(session).addListener(rebaseSession)
        // The delta derived from the response timestamp shifts the start and finish times of the
        // telemetry spans.
        doRequestsCompleted(respList.responses, rebaseSession, RequestTelemetryData(respList.timestamp).delta)
      }
      finally {
        DocumentSynchronizerListeners.getInstance(session).removeListener(rebaseSession)
        caretMovementTracker.reportAllMovements(conflictTracker)
        conflictTracker.reportSummary()
      }
    }
  }

  // Responses are matched by position against the queue from its head, and each one must carry the
  // id of the next queued request. Example: with queue [5 executing, 6 executing, 7 pending] and
  // responses for 5 and 6, the responses pair with 5 and 6, and 7 is sent afterwards.
  private fun doRequestsCompleted(responses: List<RdResponse>, rebaseSession: FrontendRebaseSession, delta: Long) {
    ThreadingAssertions.assertEventDispatchThread()
    if (recoveringInProgress) {
      if (logger.isTraceEnabled) logger.trace("Skipping backend responses during recovering, request ids: " +
                                              "[${responses.joinToString {it.requestId.toString()}}]")
      return
    }
    val isBatchMode = responses.size > 1
    val reqIt = requestsQueue.iterator()
    var redoneReqNum = 0
    var undoneReqNum = 0
    val start = System.nanoTime()
    if (logger.isTraceEnabled) logger.trace("Responses to process[" + responses.size + "]: " + responses.joinToString("\n") { it.printToString() })
    for (response in responses) {
      val requestId = response.requestId
      if (logger.isTraceEnabled) logger.trace(">> response#$requestId")

      check(reqIt.hasNext()) { "executing request is null" }
      val request = reqIt.next()
      require(request.id == requestId) {
        "Response is not corresponded to request: ${request::class.simpleName}, " +
        "expected id: ${request.id}, actual id: $requestId"
      }
      assertClientIdConsistency(request.clientId, "doRequestsCompleted::request.clientId")

      // A request undone by an earlier response in this batch is redone before its own response is
      // handled. The check below accepts only EXECUTING or CANCELLED_EXECUTING.
      if (undoneReqNum > 0 && request.status == RequestStatus.REVERTED_EXECUTING) {
        if (rollForwardRequest(request, rebaseSession)) {
          redoneReqNum++
          rebaseSession.trackRestoredChanges(1)
        }
      }

      require(request.status == RequestStatus.EXECUTING || request.status == RequestStatus.CANCELLED_EXECUTING) {
        "Unexpected request status on complete: ${request.status}"
      }

      fireRequestCompleted(request, response)

      if (response is RdSuccessResponse) {
        undoneReqNum += handleBackendResult(request, response, rebaseSession, delta, isBatchMode)
      }
      else if (response is RdRetryResponse) {
        // A retry puts the request back to PENDING in the middle of the queue, which a batch
        // cannot absorb. This check and the one after the handlers both enforce that every batched
        // request is completed.
        check(!isBatchMode) {
          "Retrying is not allowed during batch processing; " +
          "current request: $request. Requests in queue: ${requestsQueue.joinToString(separator = ", ") { it.printToString() }}"
        }
        handleRetry(request, response)
      }
      else if (response is RdFailureResponse) {
        handleFailure(response, request, rebaseSession, delta)
      }
      else {
        error("Unexpected response type: ${response::class.simpleName}")
      }

      if (isBatchMode && !request.status.isCompleted) {
        error("Retrying is not allowed during batch processing; request: $request")
      }
      if (logger.isTraceEnabled) logger.trace("<< response#$requestId")
    }

    // Requests still reverted after all responses are redone oldest-first. Those that fail to redo
    // are cancelled, and the trace line counts them as undone minus redone.
    redoneReqNum += if (undoneReqNum > 0) rollForwardRevertedRequests(rebaseSession) else 0

    if (logger.isTraceEnabled) logger.trace("Responses number: ${responses.size}, processing time: ${(System.nanoTime() - start).toDouble() / 1e6} ms, request queue size: ${requestsQueue.size}, undone requests: $undoneReqNum, redone requests: $redoneReqNum, cancelled requests: ${undoneReqNum - redoneReqNum}")
    // Drops completed requests and sends the next batch before listeners hear that the responses
    // were executed.
    executeNextRequest()
    fireResponsesExecuted(responses)
  }

  // Each fire method publishes synchronously on the application message bus, so listeners run
  // inline on the caller's thread.
  private fun fireRequestSubmitted(request: FrontendAsyncRequest) {
    application.messageBus.syncPublisher(FrontendAsyncRequestListener.TOPIC).requestSubmitted(session, request)
  }

  private fun fireRequestsSent(request: List<FrontendAsyncRequest>) {
    application.messageBus.syncPublisher(FrontendAsyncRequestListener.TOPIC).requestsSent(session, request)
  }

  private fun fireRequestCompleted(request: FrontendAsyncRequest, response: RdResponse) {
    application.messageBus.syncPublisher(FrontendAsyncRequestListener.TOPIC).requestCompleted(session, request, response)
  }

  private fun fireResponsesExecuted(responses: List<RdResponse>) {
    application.messageBus.syncPublisher(FrontendAsyncRequestListener.TOPIC).responsesExecuted(session, responses)
  }

  private fun fireProblemOccurred(throwable: Throwable) {
    application.messageBus.syncPublisher(FrontendAsyncRequestListener.TOPIC).problemOccurred(session, throwable)
  }

  @Suppress("UNCHECKED_CAST")
  private fun handleBackendResult(request: FrontendAsyncRequest, response: RdSuccessResponse, rebaseSession: FrontendRebaseSession, delta: Long, isBatchMode: Boolean): Int {
    require(request.status == RequestStatus.EXECUTING) { "Unexpected status: ${request.status}" }

    val backendPatch = response.patch
    val model = request.createModel()
    val requestHolder = RdRequestHolder(request.id, model, null)
    // The span takes the request's remote telemetry context as parent and is ended in finally with
    // delta-adjusted times.
    val remoteContext = getRemoteContext(requestHolder as RdTelemetryDataHolder)
    val startTime = currentTimeWithAdjustment(delta)
    val span =
      rdctTracer().spanBuilder("client: backend activity finished")
      .setSpanKind(SpanKind.CLIENT)
      .setParent(remoteContext)
      .setAttribute("start time", startTime)
      .setStartTimestamp(startTime, TimeUnit.NANOSECONDS)
      .startSpan()

    try {
      if (request is FrontendAsyncRequestWithImmediateResult) {
        val speculatedPatch = request.patch
        val speculativelyEqualsResult = speculativelyEquals(speculatedPatch, backendPatch, request, isBatchMode)
        if (speculativelyEqualsResult.isEqualOrEquivalent()) {
          if (logger.isTraceEnabled) logger.trace("Client and backend patches are ${speculativelyEqualsResult.name}. Skipping full rebase...")
          if (backendPatch != null) {
            requireNotNull(speculatedPatch)

            // For Equivalent (not Equal) patches, the versions of this request and of every
            // request queued after it are moved to the backend's versions, without touching
            // document content.
            if (speculativelyEqualsResult == SpeculativelyEqualsResult.Equivalent) {
              if (logger.isTraceEnabled) logger.trace("Client and backend patches are Equivalent. " +
                                                      "Speculative:\n${speculatedPatch.printToString()}\n" +
                                                      "Backend:\n${backendPatch.printToString()}\n" +
                                                      ". Do virtual rebase")
              patchHandlerRegistry.updatePendingRequestsVersions(
                request, backendPatch, requestsQueue.dropWhile { it !== request }
              )
            }

            val ctx = FrontendRdPatchHandlerContext(session, backendPatch, request, PatchItemOperationType.Perform, rebaseSession)
            // patch.changes is not applied on this path, unlike in applyBackendPatch. The
            // speculative result already present is kept in its place.
            withHandlerContext(ctx) {
              patchHandlerRegistry.apply(backendPatch.features, ctx)
              patchHandlerRegistry.update(backendPatch.updatedItemVersions, ctx)
            }
          }
          request.status = RequestStatus.COMPLETED
          return 0
        }
      }
      else if (backendPatch == null) {
        if (logger.isTraceEnabled) logger.trace("Empty patch. Skipping rebase...")
        request.status = RequestStatus.COMPLETED
        return 0
      }

      // without a backend patch, the speculative patch of the request determines the conflicting requests
      val conflictingPatch = if (backendPatch == null) {
        require(request is FrontendAsyncRequestWithImmediateResult)
        request.patch!!
      }
      else {
        backendPatch
      }

      val caretRestoreHelper = CaretRestoreHelper.getInstance()
      // Reset both before the rollback and after the apply, so no caret state from an earlier
      // rollback carries over.
      caretRestoreHelper.setLastCaretBeforeRollbackLeansForward(null)
      val undoneReqNum = rollbackConflictingRequests(conflictingPatch, rebaseSession)
      rebaseSession.trackConflict(request, undoneReqNum)
      // Set after the rollback, so rollbackConflictingRequests still sees this request as
      // EXECUTING and may undo its local changes before the backend patch is applied.
      request.status = RequestStatus.COMPLETED

      if (backendPatch != null) {
        // An editor is looked up only for editor action requests. Any other request type leaves
        // editor null and skips the caret flag.
        val editorId = (request as? FrontendEditorActionRequest)?.editorId
        val editor = editorId?.toEditorOrNull()

        // Caret position keeping is disabled while the backend patch is applied with a full rebase.
        editor?.putUserData(EditorImpl.DISABLE_CARET_POSITION_KEEPING, true)

        applyBackendPatch(backendPatch, rebaseSession, request)

        editor?.putUserData(EditorImpl.DISABLE_CARET_POSITION_KEEPING, null)
      }

      caretRestoreHelper.setLastCaretBeforeRollbackLeansForward(null)

      return undoneReqNum
    }
    finally {
      val finishTime = currentTimeWithAdjustment(delta)
      span.setAttribute("finish time", finishTime)
      span.setAttribute("delta", delta)
      span.end(finishTime, TimeUnit.NANOSECONDS)
    }
}

  private fun speculativelyEquals(speculatedPatch: RdPatch?, backendPatch: RdPatch?, request: FrontendAsyncRequestWithImmediateResult, isBatchMode: Boolean): SpeculativelyEqualsResult {
    // A forced rebase overrides the comparison. Otherwise the library comparison runs with the
    // negated batch flag.
    return if (forceRebase(request, backendPatch)) SpeculativelyEqualsResult.Different
    else speculativelyEquals(speculatedPatch, backendPatch, !isBatchMode)
  }

  // Undoes the request's local changes only if it is still EXECUTING. A request already cancelled
  // while executing is just marked completed, and the conflict is tracked with a count of 0 or 1.
  private fun handleFailure(response: RdFailureResponse, request: FrontendAsyncRequest, rebaseSession: FrontendRebaseSession, delta: Long) {
    var undoneReqNum = 0
    val remoteContext = getRemoteContext(RdRequestHolder(request.id, request.createModel(), null) as RdTelemetryDataHolder)
    val startTime = currentTimeWithAdjustment(delta)
    val span =
      rdctTracer().spanBuilder("client: backend activity failed")
      .setSpanKind(SpanKind.CLIENT)
      .setParent(remoteContext)
      .setAttribute("start time", startTime)
      .setStartTimestamp(startTime, TimeUnit.NANOSECONDS)
      .startSpan()

    try {
      logger.error("Can't execute $request, reason: ${response.message}")
      if (request.status == RequestStatus.EXECUTING) {
        request.undo(rebaseSession)
        undoneReqNum++
      }
      request.status = RequestStatus.CANCELLED_COMPLETED
    }
    finally {
      val finishTime = currentTimeWithAdjustment(delta)
      span.setAttribute("finish time", finishTime)
      span.setAttribute("delta", delta)
      span.end(finishTime, TimeUnit.NANOSECONDS)
    }
    rebaseSession.trackConflict(request, undoneReqNum)
  }

  // Registered as an application service. The default never forces a retry; an override returning
  // true allows retries beyond the first.
  open class RetryCustomizer {
    open fun retry(request: FrontendAsyncRequest, response: RdRetryResponse): Boolean = false
  }

  // Example: the first RdRetryResponse raises retryCounter to 1 and puts the request back to
  // PENDING, so executeNextRequest resends it. A second response raises the counter to 2, and the
  // request is cancelled unless the customizer forces another retry.
  private fun handleRetry(request : FrontendAsyncRequest, response : RdRetryResponse) {
    if (request.status == RequestStatus.CANCELLED_EXECUTING) {
      if (logger.isTraceEnabled) logger.trace("Cannot re-try $request")
      request.status = RequestStatus.CANCELLED_COMPLETED
    } else {

      val retryCustomizer = application.service<RetryCustomizer>()
      val forceRetry = retryCustomizer.retry(request, response)
      request.retryCounter++
      if (request.retryCounter > 1 && !forceRetry) {
        if (logger.isTraceEnabled) logger.trace("Retry trials exceeded max limit (1)")
        // When a speculative patch exists, that patch selects the conflicting requests to undo.
        // The request is then cancelled and the others are redone. Without one, only the request
        // itself is undone.
        if (request is FrontendAsyncRequestWithImmediateResult && request.patch != null) {
          val conflictTracker = ConflictTracker(SyncEventsLogger.RebaseSessionType.RETRY)
          val caretMovementTracker = CaretMovementTracker()
          val rebaseSession = FrontendRebaseSession.createEmpty(SyncEventsLogger.RebaseSessionType.RETRY, conflictTracker, caretMovementTracker)
          try {
            DocumentSynchronizerListeners.getInstance(session).addListener(rebaseSession)
            val undoneReqNum = rollbackConflictingRequests(request.patch!!, rebaseSession)
            rebaseSession.trackConflict(request, undoneReqNum)
            request.status = RequestStatus.CANCELLED_COMPLETED
            val redoneReqNum = rollForwardRevertedRequests(rebaseSession)
            if (logger.isTraceEnabled) logger.trace("Cancelling request was done; request queue size: ${requestsQueue.size}, undone requests: $undoneReqNum, redone requests: $redoneReqNum, cancelled requests: ${undoneReqNum - redoneReqNum}.")
          }
          finally {
            DocumentSynchronizerListeners.getInstance(session).removeListener(rebaseSession)
            caretMovementTracker.reportAllMovements(conflictTracker)
            conflictTracker.reportSummary()
          }
        }
        else {
          request.undo(FrontendRebaseSession.createEmpty())
          request.status = RequestStatus.CANCELLED_COMPLETED
        }
      } else {
        if (logger.isTraceEnabled) logger.trace("Re-trying $request at ${request.retryCounter} time, reason: ${response.message}")
        request.status = RequestStatus.PENDING
      }
    }
  }

  private var isInitialized = false
  // Example: queue [completed, P1 batchable, P2 batchable, P3 not batchable]. The completed entry
  // is removed, P1 and P2 are sent together, and the walk stops at P3. A non-batchable request at
  // the front is sent alone. A batch holds at most 10 requests and stops at a change of client id.
  private fun executeNextRequest() {
    val it = requestsQueue.iterator()
    val nextRequests = SmartList<FrontendAsyncRequest>()
    var prevRequest: FrontendAsyncRequest? = null
    while (it.hasNext()) {
      val r = it.next()
      val status = r.status
      if (status.isCompleted) {
        it.remove()
        continue
      }
      val batch = r.isBatchingAllowed() && FrontendAsyncRequestExecutorBehaviour.getInstance().supportBatching()
      if (!batch && !nextRequests.isEmpty() || prevRequest != null && prevRequest.clientId != r.clientId) break
      nextRequests.add(r)
      prevRequest = r
      if (!batch || nextRequests.size == 10) break
    }

    if (nextRequests.isEmpty()) return

    doExecute(nextRequests)
  }

  private suspend fun backendChanged(patch: RdPatch) {
    runGuardedWithRecovery {
      doBackendChanged(patch)
    }
  }

  // Holds the execution lock and sets nestedExecutionGuard, so submitRequest rejects submissions
  // made during the action. Cancellation exceptions propagate. Any other throwable, including the
  // manual trigger, is logged, reported to listeners and followed by recoverState, which runs
  // after the lock is released.
  private suspend fun runGuardedWithRecovery(action: () -> Unit) {
    try {
      synchronizeWithPatchEngine {
        // Fails if guarded handling is entered again while the guard is already set.
        require(!nestedExecutionGuard)
        nestedExecutionGuard = true
        try {
          action()
        }
        finally {
          nestedExecutionGuard = false
        }

        if (triggerRecoveryEditorStates) {
          triggerRecoveryEditorStates = false
          val msg = "Recovery Editor States is triggered manually"
          logger.warn(msg)
          throw Throwable(msg)
        }
      }
    }
    catch (t: Throwable) {
      when (t) {
        is ProcessCanceledException,
        is CancellationException -> throw t
        else -> {
          logger.error("Error occurred when handling request", t)
          fireProblemOccurred(t)
          recoverState(t)
        }
      }
    }
  }

  // Reverts the conflicting local requests, applies the patch, then redoes what it can. The
  // conflict is tracked with a null request because no request caused it.
  private fun doBackendChanged(patch: RdPatch) {
    ThreadingAssertions.assertEventDispatchThread()
    if (recoveringInProgress) {
      if (logger.isTraceEnabled) logger.trace("Skipping backend change during recovering, patch: ${patch.printToString()}")
      return
    }
    if (logger.isTraceEnabled) logger.trace(">> applying backend changes, patch: ${patch.printToString()}")
    val start = System.nanoTime()

    val conflictTracker = ConflictTracker(SyncEventsLogger.RebaseSessionType.BACKEND_CHANGE)
    val caretMovementTracker = CaretMovementTracker()
    val rebaseSession = FrontendRebaseSession.createEmpty(SyncEventsLogger.RebaseSessionType.BACKEND_CHANGE, conflictTracker, caretMovementTracker)
    try {
      DocumentSynchronizerListeners.getInstance(session).addListener(rebaseSession)
      val undoneReqNum = rollbackConflictingRequests(patch, rebaseSession)
      rebaseSession.trackConflict(null, undoneReqNum)
      applyBackendPatch(patch, rebaseSession)
      val redoneReqNum = rollForwardRevertedRequests(rebaseSession)

      if (logger.isTraceEnabled) logger.trace("<< applying backend changes; time: ${(System.nanoTime() - start) / 1e6}, request queue size: ${requestsQueue.size}, undone requests: $undoneReqNum, redone requests: $redoneReqNum, cancelled requests: ${undoneReqNum - redoneReqNum}.")
    }
    finally {
      DocumentSynchronizerListeners.getInstance(session).removeListener(rebaseSession)
      caretMovementTracker.reportAllMovements(conflictTracker)
      conflictTracker.reportSummary()
    }
  }

  // Walks from the tail, so each conflicting request is undone only after every later conflicting
  // request. Requests that are cancelled while executing, already reverted, or completed are left
  // alone. The others must be PENDING or EXECUTING.
  private fun rollbackConflictingRequests(patch: RdPatch, rebaseSession: FrontendRebaseSession): Int {
    val backIt = requestsQueue.descendingIterator()
    var undoneReqNum = 0
    while (backIt.hasNext()) {
      val request = backIt.next()
      if (request.status != RequestStatus.CANCELLED_EXECUTING && !request.status.isReverted && !request.status.isCompleted) {
        require(request.status == RequestStatus.PENDING || request.status == RequestStatus.EXECUTING) {
          "Unexpected status: ${request.status}"
        }
        if (request.conflictWith(patch)) {
          if (logger.isTraceEnabled) logger.trace("undoing $request")
          // The status is switched to its reverted form before undo, so the roll-forward passes
          // can find the request.
          request.status = request.status.revert()
          rebaseListener?.undo(request)
          request.undo(rebaseSession)
          if (logger.isTraceEnabled) logger.trace("$request was undone")
          ++undoneReqNum
        }
        else {
          if (logger.isTraceEnabled) logger.trace("non-conflicting request: $request")
        }
      }
      else {
        if (logger.isTraceEnabled) logger.trace("skip request with status=${request.status} request.status.isReverted()=${request.status.isReverted} request.status.isCompleted()=${request.status.isCompleted} $request")
      }
    }
    if (logger.isTraceEnabled) logger.trace("$undoneReqNum requests were undone. HasMore: ${backIt.hasNext()}")
    return undoneReqNum
  }

  // Restores the pre-revert status, then redoes the request. A thrown exception is logged and
  // counts as failure. On failure the status becomes its cancelled form and false is returned.
  private fun rollForwardRequest(request: FrontendAsyncRequest, rebaseSession: FrontendRebaseSession): Boolean {
    request.status = request.status.undoRevert()
    if (logger.isTraceEnabled) logger.trace("redoing $request")
    rebaseListener?.redo()
    val success = try {
      request.redo(rebaseSession)
    }
    catch (t: Throwable) {
      logger.error("Redoing of request $request failed with exception", t)
    false
    }
    if (!success) {
      if (logger.isTraceEnabled) logger.trace("$request was cancelled")
      request.status = request.status.cancel()
      return false
    } else {
      if (logger.isTraceEnabled) logger.trace("$request was redone")
      return true
    }
  }

  // Walks oldest-first, mirroring the rollback order.
  private fun rollForwardRevertedRequests(rebaseSession: FrontendRebaseSession): Int {
    val it = requestsQueue.iterator()
    var redoNum = 0
    while (it.hasNext()) {
      val request = it.next()
      if (!request.status.isReverted) {
        continue
      }
      if (rollForwardRequest(request, rebaseSession)) {
        redoNum++
      }
      // A request cancelled while pending was never sent, so no response will come to remove it.
      // Cancelled executing requests stay queued, because their response still has to match its
      // queue position.
      if (request.status == RequestStatus.CANCELLED_PENDING) {
        it.remove()
      }
    }

    rebaseSession.trackRestoredChanges(redoNum)
    return redoNum
  }

  // Order: check the expected versions, apply the changes, check the updated versions, store them,
  // then apply the features. A failed check throws IllegalStateException, which under
  // runGuardedWithRecovery triggers recoverState.
  fun applyBackendPatch(patch: RdPatch, rebaseSession: FrontendRebaseSession, request: FrontendAsyncRequest? = null) {
    val ctx = FrontendRdPatchHandlerContext(session, patch, request, PatchItemOperationType.Perform, rebaseSession)

    val validator = patchHandlerRegistry
    check(validator.validate(patch.expectedItemVersions, ctx)) { "Not matched versions before applying patch" }

    withHandlerContext(ctx) {
      validator.apply(patch.changes, ctx)
    }

    check(validator.validate(patch.updatedItemVersions, ctx)) { "Not matched versions after applying patch" }

    validator.update(patch.updatedItemVersions, ctx)

    withHandlerContext(ctx) {
      validator.apply(patch.features, ctx)
    }
  }

  private suspend fun recoverState(reason: Throwable) {
    if (logger.isTraceEnabled) logger.trace("recoverState called")

    ThreadingAssertions.assertEventDispatchThread()
    // Set before anything else, so responses and backend patches arriving during recovery are
    // skipped. It is reset in finally even if the modal task fails.
    recoveringInProgress = true
    yield()
    try {
      logger.warn(">> Start recovering states after exception...")

      // Every queued request is marked cancelled-completed, and listeners get a "Version mismatch"
      // failure response for each. requestCompleted fires only for requests that were not already
      // completed, but responsesExecuted fires for every request.
      for (request in requestsQueue) {
        val response = RdFailureResponse("Version mismatch", request.id)
        if (!request.status.isCompleted) {
          fireRequestCompleted(request, response)
        }
        request.status = RequestStatus.CANCELLED_COMPLETED
        fireResponsesExecuted(listOf(response))
      }
      SyncEventsLogger.logRecovery(requestsQueue.size, reason.javaClass)
      requestsQueue.clear()

      // Non-cancellable modal progress: the backend is asked to recover editor states, then the
      // editors are polled until none is Started.
      withModalProgress(ModalTaskOwner.guess(), FrontendBundle.message("actions.recovering.editors"), TaskCancellation.nonCancellable()) {
        val documentsOperationModel = session.getProtocol().documentsOperationModel

        // The timeout comes from the shutdown.timeout system property and defaults to 15000 ms.
        // With that default, the loop polls every 1500 ms, at most about ten times.
        val timeout = Duration.ofMillis(Integer.getInteger("shutdown.timeout", 15000).toLong())

        documentsOperationModel.allEditors.recoverState.start(documentsOperationModel.lifetime, Unit)

        withTimeoutOrNull(timeout.toMillis()) {
          while (true) {
            delay(timeout.toMillis() / 10)

            val allEditors = documentsOperationModel.allEditors.allEditors
            val allStopped = allEditors.map() { it.state.value != OperationState.Started }.all { it }
            if (allStopped) return@withTimeoutOrNull
          }
        } ?: run {
          val errorMsg = "All editors should be stopped during recovering"
          logger.warn(errorMsg)
        }
      }

      logger.warn("<< End recovering states")
    }
    finally {
      recoveringInProgress = false
    }
  }

  // Binds the session's executor when the RequestResponseModel extension is created, so the
  // subscriptions live exactly as long as that extension's lifetime.
  class MyModelListener : AppExtListener<DocumentsOperationModel, RequestResponseModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: DocumentsOperationModel, model: RequestResponseModel) {
      getInstance(session).bindWithModel(lifetime, model)
    }
  }
}
