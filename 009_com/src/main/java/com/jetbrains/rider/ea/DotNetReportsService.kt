/*
 * Delivers exception reports to a remote endpoint and hands the decoded answer back to the
 * suspended caller. sendReport pairs each request bean with an AsyncPromise and sends the pair
 * into an actor channel. The actor coroutine runs on the IO dispatcher, takes the jobs in order,
 * and settles each promise with a result, an error or a cancellation.
 */
package com.jetbrains.rider.ea

import com.intellij.errorreport.error.InternalEAPException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.RdCoroutineHost
import com.intellij.openapi.util.NlsSafe
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rider.ea.v4.ExceptionAnalyzerRequestWriterV4
import com.jetbrains.rider.ea.v4.ExceptionAnalyzerResponseReaderV4
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.time.delay
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promises
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CancellationException

@Service
internal class DotNetReportsService : LifetimedService() {
    companion object {
        /**
         * Together with delayBetweenAttempts this bounds a failing report: three failures, each
         * followed by a one-second delay, keep the actor on one job for at least three seconds.
         */
        const val MAX_ATTEMPTS_COUNT = 3
        private val delayBetweenAttempts: Duration = Duration.ofSeconds(1)

        private val logger = Logger.getInstance(DotNetReportsService::class.java)

        /**
         * Throws instead of returning null when the application container has no registered
         * instance.
         */
        fun getInstance(): DotNetReportsService =
            application.getService(DotNetReportsService::class.java)
                ?: throw IllegalStateException("Service ${DotNetReportsService::class.java} not found in container $application")
    }

    private val requestWriter: ExceptionAnalyzerRequestWriter = ExceptionAnalyzerRequestWriterV4()
    private val responseDecoder: ExceptionAnalyzerResponseReader = ExceptionAnalyzerResponseReaderV4()

    /**
     * Because a single actor drains the channel, a slow or retrying report delays every report
     * queued behind it.
     */
    private val reportsChannel: SendChannel<ReportJob> = RdCoroutineHost.getInstance().actor<ReportJob>(Dispatchers.IO) {
        for (element in channel) {
            processNextReport(element)
        }
    }

    //
    // Reports are queued to the actor and processed one at a time.
    //
    @NlsSafe
    suspend fun sendReport(requestBean: ExceptionReporterRequestBean): ReportResult? {
        // Stops new work from being queued once the service lifetime has ended.
        if (serviceLifetime.isNotAlive) {
            throw IllegalStateException("Service lifetime is not alive")
        }

        val reportPromise = AsyncPromise<ReportResult?>()
        reportsChannel.send(ReportJob(requestBean, reportPromise))
        // Suspends until the actor settles the promise for this job.
        return Promises.await(reportPromise)
    }

    private suspend fun processNextReport(reportJob: ReportJob) {
        try {
            val actionId = UUID.randomUUID().toString()
            logger.takeIf { it.isTraceEnabled }?.trace("Sending exception report ${reportJob.requestBean} with id $actionId")

            val request = requestWriter.makeRequest(reportJob.requestBean, actionId, true)

            // The endpoint is read once per report, so every retry goes to the same URL.
            val endpoint = DotNetReporterEndpoints.getLastKnownEndpointUrl()

            var attempt = 0

            while (attempt < MAX_ATTEMPTS_COUNT) {
                try {
                    val responseResult = IExceptionSubmitter.getInstance().submit(request, endpoint)
                    // Success on any attempt settles the promise and returns, which skips the
                    // remaining retries.
                    reportJob.reportPromise.setResult(responseDecoder.decodeResponse(responseResult))
                    return
                } catch (ce: CancellationException) {
                    // Cancel the waiting caller before propagating
                    reportJob.reportPromise.cancel()
                    throw ce
                } catch (t: Throwable) {
                    // Attempt numbers in the log start at zero.
                    logger.warn("Failed to submit report with id $actionId (attempt $attempt): ${t.message}")
                    delay(delayBetweenAttempts)
                    attempt++
                }
            }
            reportJob.reportPromise.setError(InternalEAPException("Failed to submit exception report within 3 attempts"))
        } catch (e: Throwable) {
            // Catches failures raised outside the retry loop, such as those from building the
            // request or looking up the endpoint.
            logger.warn("Failed to submit report", e)
            reportJob.reportPromise.setError(InternalEAPException("Failed to submit exception report: ${e.message}"))
        }
    }
}
