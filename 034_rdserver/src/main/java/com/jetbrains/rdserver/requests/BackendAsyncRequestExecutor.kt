/*
 * Runs the document requests a client sends over the request/response model and sends one response
 * message back for each incoming batch. MyModelListener binds each client session's executor to
 * its model. Every fired request list is then handled under one mutex shared by all executors:
 * executeRequests sets up a per-call lifetime, listeners and markup suppression, and calls
 * executeRequest for each entry. executeRequest runs the request's delegate inside an accumulating
 * patch session, records a tracing span and turns every outcome into a success, retry or failure
 * response. After each request it stores the request id in a state flow that awaitRequest suspends
 * on.
 */
package com.jetbrains.rdserver.requests

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ActivityTracker
import com.intellij.ide.IdleTracker
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.adviseSuspendPreserveClientId
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.intellij.remoteDev.tracing.currentTimeWithAdjustment
import com.intellij.remoteDev.tracing.rdctTracer
import com.intellij.util.ExceptionUtil
import com.intellij.util.SmartList
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.codeWithMe.model.MethodRegistry
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RdFailureResponse
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdRequests
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.ide.model.RdResponses
import com.jetbrains.rd.ide.model.RdRetryResponse
import com.jetbrains.rd.ide.model.RdSuccessResponse
import com.jetbrains.rd.ide.model.RequestResponseModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.PatchEngineFailedException
import com.jetbrains.rd.ide.requests.PatchEngineRetryException
import com.jetbrains.rd.protocol.AppExtListener
import com.jetbrains.rd.tracing.remoteContext
import com.jetbrains.rd.tracing.telemetryMap
import com.jetbrains.rd.tracing.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchContext
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchHandlerRegistry
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.context.Context
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * This class executes requests received through [RequestResponseModel.requestsWithTime].
 * After each execution it updates [_lastProcessedRequest] with the id of the last processed request.
 * You can use [awaitRequest] to wait until required request is processed.
 * See also [DocumentsOperationModel].
 */
class BackendAsyncRequestExecutor(private val session: ClientAppSession) {
  /**
   * Holds the decoding tables, the shared mutex, the service lookup and the reflective call helper
   * used by every executor.
   */
  companion object {
    // Encrypted string constants of the class, decoded on first use
    private val strings = StringTable(
      arrayOfNulls<String>(37).also { target ->
        val next = unpackStrings("", 7, 47, intArrayOf(118, 64, 75, 81, 80, 46, 46), target, 0)
        // The second block is written into the same target array, starting at the index the first
        // call returned.
        unpackStrings("", 29, 48, intArrayOf(118, 64, 75, 81, 80, 46, 46), target, next)
      },
      0xfffff7ba.toInt(),
      intArrayOf(
        87, 144, 172, 205, 65, 165, 92, 240, 54, 147, 202, 16, 237, 225, 42, 178,
        184, 203, 125, 145, 4, 151, 208, 177, 163, 28, 195, 2, 51, 168, 22, 50,
        131, 238, 164, 119, 61, 200, 179, 32, 244, 91, 13, 142, 6, 90, 89, 182,
        174, 102, 124, 99, 251, 38, 117, 23, 43, 66, 157, 39, 30, 228, 80, 212,
        249, 214, 81, 139, 140, 234, 95, 41, 128, 146, 37, 68, 49, 78, 210, 86,
        93, 11, 24, 40, 33, 243, 122, 79, 104, 70, 106, 247, 74, 82, 45, 47,
        209, 84, 206, 56, 77, 158, 161, 85, 129, 169, 190, 3, 52, 18, 204, 137,
        64, 153, 116, 113, 67, 109, 12, 222, 239, 143, 248, 218, 233, 186, 132, 107,
        73, 246, 20, 235, 241, 103, 232, 120, 155, 108, 199, 227, 215, 242, 171, 5,
        7, 127, 138, 148, 166, 231, 53, 197, 183, 26, 98, 15, 34, 46, 224, 69,
        198, 8, 110, 126, 254, 154, 94, 0, 220, 1, 221, 136, 115, 245, 193, 213,
        35, 133, 187, 160, 167, 123, 121, 59, 162, 149, 19, 173, 57, 194, 44, 97,
        63, 176, 156, 255, 229, 130, 185, 55, 192, 105, 112, 31, 216, 101, 10, 96,
        250, 189, 180, 252, 159, 62, 201, 83, 27, 76, 60, 111, 118, 223, 114, 253,
        21, 75, 36, 152, 72, 219, 135, 17, 207, 14, 134, 236, 230, 58, 175, 170,
        71, 48, 217, 211, 88, 100, 226, 196, 150, 9, 25, 191, 29, 141, 188, 181
      )
    )

    // Encrypted string constants of the companion, decoded on first use
    private val companionStrings = StringTable(
      arrayOfNulls<String>(2).also { target ->
        unpackStrings("", 7, 28, intArrayOf(98, 74, 16, 76, 122, 92, 33), target, 0)
      },
      0x25e9,
      intArrayOf(
        86, 107, 158, 196, 105, 217, 85, 237, 182, 18, 144, 175, 65, 222, 140, 166,
        252, 191, 44, 89, 54, 17, 103, 2, 254, 200, 28, 179, 118, 92, 40, 7,
        216, 193, 27, 30, 74, 76, 82, 24, 171, 129, 53, 162, 139, 77, 5, 19,
        133, 242, 123, 206, 116, 69, 50, 38, 194, 152, 169, 58, 110, 138, 198, 223,
        135, 10, 255, 215, 23, 61, 146, 11, 199, 232, 94, 15, 181, 67, 47, 41,
        195, 141, 238, 9, 137, 78, 56, 145, 156, 157, 83, 189, 239, 37, 16, 64,
        84, 231, 218, 63, 134, 48, 21, 150, 234, 124, 168, 121, 149, 70, 120, 210,
        126, 3, 143, 247, 226, 42, 170, 205, 119, 187, 98, 248, 229, 71, 117, 127,
        75, 8, 73, 251, 197, 130, 79, 22, 221, 14, 211, 148, 122, 220, 192, 159,
        214, 176, 96, 204, 183, 201, 95, 93, 203, 109, 4, 178, 227, 160, 230, 35,
        142, 33, 213, 236, 128, 167, 49, 249, 101, 154, 245, 0, 66, 102, 72, 62,
        43, 161, 253, 190, 165, 97, 240, 81, 32, 99, 108, 87, 241, 57, 25, 173,
        106, 225, 115, 188, 51, 155, 20, 228, 172, 224, 80, 243, 153, 125, 112, 212,
        209, 36, 163, 59, 185, 184, 208, 233, 104, 174, 113, 13, 45, 91, 207, 12,
        147, 46, 219, 68, 177, 60, 39, 250, 202, 235, 131, 136, 26, 180, 164, 244,
        55, 114, 90, 1, 111, 34, 186, 132, 151, 6, 29, 31, 88, 100, 52, 246
      )
    )

    /**
     * A companion value exists once per class, so batches from every client session are executed
     * one after another and never overlap.
     */
    private val mutex = Mutex()

    /**
     * Returns the executor registered as a service of the given session, or throws
     * IllegalStateException naming the session when there is none.
     */
    fun getInstance(session: ClientAppSession): BackendAsyncRequestExecutor {
      val clientSession: ClientSession = session
      return clientSession.getService(BackendAsyncRequestExecutor::class.java)
             ?: error(companionStrings.decode(773313000 - 6832, -773313000 - -11675, 75910025286352L.toInt()) + clientSession)
    }

    // Invokes a method resolved through MethodRegistry and rethrows what the target threw
    private fun invokeHidden(id: Long, key: Long, receiver: Any?): Any? {
      // The arguments are fetched before the method is resolved. They are spread into the
      // reflective call as they are.
      val arguments = MethodRegistry.arguments()
      val method = MethodRegistry.resolve(id, key)
      try {
        return method.invoke(receiver, *arguments)
      }
      catch (e: InvocationTargetException) {
        // Unwraps the reflection wrapper so callers see the exception the target itself threw.
        throw e.targetException
      }
    }
  }

  /**
   * Holds the id of the request handled most recently. The value -1 means no request has finished
   * yet.
   */
  private val _lastProcessedRequest = MutableStateFlow<Long>(-1)

  /**
   * StateFlow.first checks the current value and then each later one, so a matching id set before
   * this call is still seen. It suspends until the predicate built from requestId accepts a value.
   */
  suspend fun awaitRequest(requestId: Long) {
    _lastProcessedRequest.first(BackendAsyncRequestExecutorAwaitRequestClosure2(requestId))
  }

  /**
   * This listener is called on client extensions creation to bind [requests][RequestResponseModel.requestsWithTime] to [executeRequests].
   */
  class MyModelListener : AppExtListener<DocumentsOperationModel, RequestResponseModel> {
    /**
     * Each time the client extension is created, its model is bound to this session's executor for
     * the extension's lifetime.
     */
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: DocumentsOperationModel, model: RequestResponseModel) {
      getInstance(session).bindWithModel(lifetime, model)
    }
  }

  private fun bindWithModel(lifetime: Lifetime, model: RequestResponseModel) {
    // Every RdRequests value fired during the lifetime is executed while holding the class-wide
    // mutex.
    model.requestsWithTime.adviseSuspendPreserveClientId(lifetime) { requests ->
      mutex.withLock {
        executeRequests(requests)
      }
    }
    // The flag is set only after the handler is subscribed, so the handler is already in place
    // once it is true.
    model.backendBound.set(true)
  }

  /**
   * Turns any outcome into a response and never throws for failures raised while the request runs.
   * Cancellation is caught as well and reported as a retry, so the calling loop keeps going.
   */
  private suspend fun executeRequest(context: RequestExecutionContext, request: RdRequestHolder, inBatch: Boolean): RdResponse {
    // The same local key is passed to every decode and invokeHidden call in this method.
    val key = 47783522801587L
    // Suspends until the patch engine has no pending patches before this request starts.
    context.appSession.engine.awaitNoPatches()

    val debugString = request.debugString()

    if (logger.isTraceEnabled) {
      logger.trace(strings.decode(-2011662360 - -26656, -2011662360 - -21439, key.toInt()) + debugString)
    }

    // The value is kept so the finally block can subtract it from a second reading and divide by
    // 1E06. For example, a difference of 2,500,000 is logged as 2.5.
    val startNanos = invokeHidden(1591419093186033926L, key, null) as Long
    val requestTelemetryData = context.requestTelemetryData
    val remoteContext = request.remoteContext
    var succeeded = false
    val response: RdResponse = try {
      ActivityTracker.getInstance().inc()
      // The idle timer is restarted only if the IdleTracker service already exists. The lookup
      // never creates it.
      ApplicationManager.getApplication()?.getServiceIfCreated(IdleTracker::class.java)?.restartIdleTimer()

      // A request type with no delegate throws IllegalStateException here. The generic catch below
      // logs it and answers with a failure.
      val requestDelegate = BackendAsyncRequestDelegates.getDelegate(request.request)
                            ?: error(strings.decode(-2011662360 - -26659, 2011662360 - 17870, key.toInt()) + request::class.simpleName +
                                     strings.decode(-2011662360 - -26658, 2011662360 - 23514, key.toInt()) + request.requestId)

      val spanName = strings.decode(-2011662360 - -26661, 2011662360 - 32224, key.toInt()) + requestDelegate.description
      val delta = requestTelemetryData.delta
      val spanStart = currentTimeWithAdjustment(delta)
      // The span's parent is the remote context carried by the request. Its start time is the
      // local time adjusted by the batch's delta.
      val span = rdctTracer().spanBuilder(spanName)
        .setSpanKind(SpanKind.SERVER)
        .setParent(remoteContext)
        .setAttribute(strings.decode(-2011662360 - -26660, -2011662360 - -26460, key.toInt()), spanStart)
        .setStartTimestamp(spanStart, TimeUnit.NANOSECONDS)
        .startSpan()

      val successResponse = try {
        val engine = context.appSession.engine
        val sessionName = strings.decode(-2011662360 - -26662, -2011662360 - -28616, key.toInt()) + debugString
        engine.softAssertThereIsNoActivePatch(strings.decode(-2011662360 - -26649, 2011662360 - 29545, key.toInt()))

        // When a patch is already active, the delegate is not run and the success response carries
        // a null patch.
        val patch: RdPatch? = if (engine.hasActivePatch) {
          null
        }
        else {
          val sessionPatch = try {
            // use closes the session cookie. The patch is read inside the block, before the close.
            engine.openAccumulatingSession(false, sessionName).use { cookie ->
              // What the delegate throws goes to the catches below: retry, failure or cancellation
              requestDelegate.execute(context, cookie.session.changeScope, request.request)
              cookie.session.patch
            }
          }
          catch (ex: Throwable) {
            // Sessions left open by the request are closed before rethrowing
            if (engine.hasActivePatch) {
              // Every session still open is closed one by one until none is active. Only then is
              // the original exception rethrown.
              Logger.getInstance(PatchEngine::class.java).error(strings.decode(-2011662360 - -26652, 2011662360 - 27624, key.toInt()))
              while (engine.hasActivePatch) {
                engine.closeCurrentSession(strings.decode(-2011662360 - -26655, 2011662360 - 25150, key.toInt()) + sessionName)
              }
            }
            throw ex
          }
          // The same cleanup runs after a normal return, so a request that leaves nested sessions
          // open doesn't leak them into the next request.
          if (engine.hasActivePatch) {
            Logger.getInstance(PatchEngine::class.java).error(strings.decode(-2011662360 - -26650, 2011662360 - 4071, key.toInt()))
            while (engine.hasActivePatch) {
              engine.closeCurrentSession(strings.decode(-2011662360 - -26653, 2011662360 - 26886, key.toInt()) + sessionName)
            }
          }
          sessionPatch
        }

        val telemetryContext = Context.current().with(span)
        // The success response carries the telemetry of a context that contains this span.
        RdSuccessResponse(patch, request.requestId, telemetryContext.telemetryMap.toModel())
      }
      catch (ex: Throwable) {
        // On failure the span is ended with its end time and delta before the exception reaches
        // the outer catches.
        val spanEnd = currentTimeWithAdjustment(delta)
        span.setAttribute(strings.decode(-2011662360 - -26675, 2011662360 - 14484, key.toInt()), spanEnd)
        span.setAttribute(strings.decode(-2011662360 - -26674, -2011662360 - -11557, key.toInt()), delta)
        span.end(spanEnd, TimeUnit.NANOSECONDS)
        throw ex
      }
      val spanEnd = currentTimeWithAdjustment(delta)
      span.setAttribute(strings.decode(-2011662360 - -26673, -2011662360 - -34095, key.toInt()), spanEnd)
      span.setAttribute(strings.decode(-2011662360 - -26672, -2011662360 - -31437, key.toInt()), delta)
      span.end(spanEnd, TimeUnit.NANOSECONDS)
      // succeeded becomes true only after the span has ended on the success path. It picks which
      // trace message the finally block writes.
      succeeded = true
      successResponse
    }
    catch (ex: PatchEngineRetryException) {
      // Inside a batch, a retry request yields a success response with no patch, so every request
      // in the batch still gets a response. A lone request gets a retry response with the
      // exception message.
      if (inBatch) RdSuccessResponse(null, request.requestId)
      else RdRetryResponse(ex.message, null, request.requestId)
    }
    catch (ex: PatchEngineFailedException) {
      // The patch engine's own failure becomes a failure response with the exception message and
      // is not logged as an error.
      RdFailureResponse(ex.message, request.requestId)
    }
    catch (ex: Throwable) {
      // Both IntelliJ and Java cancellation become retry responses and are traced only. Any other
      // throwable is logged as an error and answered with a failure response holding the full
      // stack text.
      if (ex is ProcessCanceledException || ex is CancellationException) {
        val errorText: String = ExceptionUtil.getThrowableText(ex)
        if (logger.isTraceEnabled) {
          logger.trace(strings.decode(-2011662360 - -26666, 2011662360 - 17957, key.toInt()) + debugString +
                       strings.decode(-2011662360 - -26669, -2011662360 - -32657, key.toInt()) + ClientId.current +
                       strings.decode(-2011662360 - -26668, 2011662360 - 19004, key.toInt()) + errorText)
        }
        RdRetryResponse(errorText, null, request.requestId)
      }
      else {
        val errorText: String = ExceptionUtil.getThrowableText(ex)
        logger.error(ex)
        RdFailureResponse(errorText, request.requestId)
      }
    }
    finally {
      // Runs for every outcome, including failures and cancellations, so awaitRequest callers
      // resume even when the request didn't succeed.
      _lastProcessedRequest.value = request.requestId

      if (logger.isTraceEnabled) {
        val finishNanos = invokeHidden(1591419093186033926L, key, null) as Long
        if (succeeded) {
          logger.trace(strings.decode(-2011662360 - -26677, 2011662360 - 30488, key.toInt()) + debugString +
                       strings.decode(-2011662360 - -26676, -2011662360 - -23704, key.toInt()) + (finishNanos - startNanos) / 1E06 +
                       strings.decode(-2011662360 - -26679, -2011662360 - -6952, key.toInt()) + ClientId.current)
        }
        else {
          logger.trace(strings.decode(-2011662360 - -26678, 2011662360 - 5034, key.toInt()) + debugString +
                       strings.decode(-2011662360 - -26665, -2011662360 - -27077, key.toInt()) + (finishNanos - startNanos) / 1E06 +
                       strings.decode(-2011662360 - -26664, -2011662360 - -28728, key.toInt()) + ClientId.current)
        }
      }
    }

    return response
  }

  /**
   * Must run on the event dispatch thread, which the assertion checks. Each call gets its own
   * lifetime, terminated in the outer finally, and everything bound to it ends when the batch
   * finishes.
   */
  private suspend fun executeRequests(reqList: RdRequests) {
    val key = 57870238031745L
    val tracker = RequestTelemetryData(reqList.timestamp)
    val requests = reqList.requests
    ThreadingAssertions.assertEventDispatchThread()

    val executionLifetimeDef = LifetimeDefinition()
    try {
      val context = RequestExecutionContext(session, tracker, executionLifetimeDef.lifetime)

      // An empty list takes the single-request path, where single() throws before
      // beforeClientOperation is published. Only the lifetime is then terminated.
      val isBatch = requests.size > 1
      val clientOperationStartBody =
        if (isBatch) strings.decode(151254780 + 61727, -151254780 + -37316, key.toInt())
        else requests.single().debugString()
      val messagePublisher = application.messageBus.syncPublisher(BackendClientOperationListener.TOPIC)
      try {
        messagePublisher.beforeClientOperation(session, clientOperationStartBody)

        // The global markup suppression is tied to this call's lifetime and is lifted when that
        // lifetime terminates.
        BackendMarkupSuppressors.getInstance(context.appSession).globalSuppressor
          .suppress(context.lifetime, strings.decode(151254780 + 61726, -151254780 + -62459, key.toInt()))

        if (isBatch) {
          val startNanos = invokeHidden(2172921877268050228L, key, null) as Long
          val batchResponses = SmartList<RdResponse>()
          // requestExecuted is published once, before the loop, and only on the batch path.
          application.messageBus.syncPublisher(BackendRequestsListener.TOPIC).requestExecuted(session, context.lifetime)
          for (request in requests) {
            // Requests run in list order, each waiting for the one before to finish. Their
            // responses are collected in the same order.
            batchResponses.add(executeRequest(context, request, true))
          }

          if (logger.isTraceEnabled) {
            val size = requests.size
            val finishNanos = invokeHidden(2172921877268050228L, key, null) as Long
            logger.trace(strings.decode(151254780 + 61725, -151254780 + -55228, key.toInt()) + size +
                         strings.decode(151254780 + 61724, -151254780 + -59059, key.toInt()) + (finishNanos - startNanos) / 1E06)
          }

          // A batch is answered with a single message holding all responses and the delta-adjusted
          // time.
          session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
            .fire(RdResponses(batchResponses, tracker.deltaAdjustedTime()))
        }
        else {
          // There is only one request - no need in creating batch here
          val firstRequest = requests.single()
          // Only on this path is a successful patch passed to the patch handler registry, together
          // with its expected item versions.
          val response = executeRequest(context, firstRequest, false)
          (response as? RdSuccessResponse)?.patch?.let { patch ->
            BackendRdPatchHandlerRegistry.getInstance().update(patch.expectedItemVersions, BackendRdPatchContext(session, patch))
          }

          session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
            .fire(RdResponses(SmartList<RdResponse>(response), tracker.deltaAdjustedTime()))
        }
      }
      finally {
        // Pairs with beforeClientOperation and runs even when execution throws.
        messagePublisher.afterClientOperation(session, clientOperationStartBody)
      }
    }
    finally {
      executionLifetimeDef.terminate()
    }
  }
}

/**
 * Decrypts the length-prefixed segments of [blob] into [target] starting at [start].
 * Returns the next free index of [target].
 */
private fun unpackStrings(blob: String, firstLength: Int, key: Int, mix: IntArray, target: Array<String?>, start: Int): Int {
  // The first segment's length comes from firstLength. Each later length is the code of the char
  // that follows the previous segment.
  var count = start
  var length = firstLength
  var index = -1
  while (true) {
    // index starts at -1, so the first pass begins at 0. On later passes the increment steps past
    // the length char.
    index++
    val chars = blob.substring(index, index + length).toCharArray()
    for (i in chars.indices) {
      // Each char is XORed with key xor mix[i % 7], so the mix values repeat every seven chars.
      chars[i] = (chars[i].code xor (key xor mix[i % 7])).toChar()
    }
    target[count++] = String(chars).intern()
    // For example, with firstLength 3, chars 0 to 2 form the first segment, char 3 gives the next
    // length and that segment starts at 4.
    index += length
    if (index >= blob.length) {
      return count
    }
    length = blob[index].code
  }
}

/**
 * Encrypted strings that are decoded and cached on first access.
 */
private class StringTable(private val encoded: Array<String?>, private val indexKey: Int, private val seeds: IntArray) {
  /**
   * Cache parallel to encoded. Each entry is filled on first decode and reused after that.
   */
  private val decoded = arrayOfNulls<String>(encoded.size)

  fun decode(id: Int, salt: Int, key: Int): String {
    // The table index is id xor key xor indexKey, cut to its low 16 bits.
    val index = (id xor key xor indexKey) and 0xffff
    decoded[index]?.let { return it }

    val chars = encoded[index]!!.toCharArray()
    // The low byte of the first encoded char picks the seed from seeds.
    val seed = seeds[chars[0].code and 0xff]
    val mixed = salt xor key
    // The low byte of salt xor key starts the key for even positions, and the second byte starts
    // the key for odd positions. Each has the seed subtracted and is wrapped into 0..255. For
    // example, 10 minus a seed of 30 gives -20, which becomes 236.
    var even = (mixed and 0xff) - seed
    if (even < 0) {
      even += 256
    }
    var odd = ((mixed and 0xffff) ushr 8) - seed
    if (odd < 0) {
      odd += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor even).toChar()
        // The running key is rotated right by three within eight bits and XORed with the char just
        // decoded. For example, a key of 0x01 becomes 0x20, and decoding 0x41 yields 0x61.
        even = ((even ushr 3 or (even shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor odd).toChar()
        odd = ((odd ushr 3 or (odd shl 5)) xor chars[i].code) and 0xff
      }
    }
    val result = String(chars).intern()
    // Storing the interned result means later calls with the same index return at the cache check
    // above.
    decoded[index] = result
    return result
  }
}
