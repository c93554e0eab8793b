/*
 * Extension helpers that connect rd protocol calls and tasks to IntelliJ platform code: they turn
 * IRdTask results and CompletableFutures into AsyncPromise, run IRdCall requests synchronously
 * over a project, backend or session protocol, and run calls under modal progress, optionally
 * inside an undoable command. Lifetimes and promises are linked both ways: ending the lifetime
 * cancels the promise, and finishing the promise terminates the lifetime. runCommandUnderProgress
 * wraps runUnderProgress, which awaits startSuspending and then sends a flush-queue request before
 * it returns. Failures are either rethrown or shown later in an error dialog on the UI thread,
 * with null returned.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.application
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.platform.util.synchronizeWith
import com.jetbrains.rd.platform.util.toAsyncPromise
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.RdFault
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rider.editors.RiderBackendInteractionHelper
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.services.runWithModalProgressReportedToBackend
import com.jetbrains.rider.settings.RdClientDotnetBundle
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.time.Duration
import java.util.concurrent.CompletableFuture

/**
 * Identity maps for both result and error, so the promise carries the task's own value and
 * throwable unchanged.
 */
@Deprecated(message = "This API was moved to rd-platform")
@ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
fun <T> IRdTask<T>.toAsyncPromise(lifetime: Lifetime) : AsyncPromise<T> = this.toAsyncPromise(lifetime, { it }) { it }

@Deprecated(message = "This API was moved to rd-platform")
@ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
fun <T,R> IRdTask<T>.toAsyncPromise(lifetime: Lifetime, map: (T) -> R) : AsyncPromise<R> = this.toAsyncPromise(lifetime, map) { it }

/**
 * A nested lifetime is created under outerLifetime and linked to the promise, so the result
 * subscription lasts only until the promise settles or the outer lifetime ends.
 */
@Deprecated(message = "This API was moved to rd-platform")
@ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
fun <T,R> IRdTask<T>.toAsyncPromise(outerLifetime: Lifetime, mapResult: (T) -> R, mapError: (Throwable) -> Throwable) =
    AsyncPromise<R>().also { promise ->
        val definition = outerLifetime.createNested()
        // Passing true lets terminate run even while the lifetime is still executing, because the
        // promise can settle from inside the advise callback below.
        definition.synchronizeWith(promise, true)
        val lt = definition.lifetime
        // adviseOnce on the nested lifetime makes the handler run at most once; settling the
        // promise then terminates that lifetime and drops the subscription.
        result.adviseOnce(lt) {
            // Each of the three task outcomes maps to one promise transition: success sets the
            // mapped value, fault sets the mapped error, and cancel cancels the promise.
            when (it) {
                is RdTaskResult.Success -> promise.setResult(mapResult(it.value))
                is RdTaskResult.Fault -> promise.setError(mapError(it.error))
                is RdTaskResult.Cancelled -> promise.cancel()
            }
        }
    }

/**
 * A Duration is converted into both RpcTimeouts values, so 5 seconds becomes RpcTimeouts(5000,
 * 5000); a null timeout means infinite waiting.
 */
fun <TData, TResult> IRdCall<TData, TResult>.syncFromBackend(data: TData,
                                                             project: Project,
                                                             outerLifetime: Lifetime = Lifetime.Eternal,
                                                             timeout: Duration? = null): TResult? {
    val timeouts = timeout?.let {
        RpcTimeouts(it.toMillis(), it.toMillis())
    } ?: RpcTimeouts.infinite
    // The await lifetime is passed to RiderBackendInteractionHelper, which runs its
    // syncFromBackend while the call is pending.
    return syncFromBackendWithoutGateway(data, project, outerLifetime, timeouts) {
        RiderBackendInteractionHelper.getInstance(project).syncFromBackend(it)
    }
}

fun <TData, TResult> IRdCall<TData, TResult>.syncFromBackend(data: TData,
                                                             backend: IdeBackend,
                                                             outerLifetime: Lifetime = Lifetime.Eternal): TResult? {
    return callSynchronously(data, backend.protocol, outerLifetime) {
        RiderBackendInteractionHelper.getInstance(backend.project).syncFromBackend(it)
    }
}

fun <TData, TResult> IRdCall<TData, TResult>.syncFromBackend(data: TData,
                                                             session: ClientAppSession,
                                                             outerLifetime: Lifetime = Lifetime.Eternal): TResult? {
    return callSynchronously(data, session.protocol, outerLifetime) {
        RiderBackendInteractionHelper.getInstance(session).syncFromBackend(it)
    }
}

/**
 * Unlike the overloads above, no helper is involved unless the caller supplies withAwaitLifetime;
 * by default that callback does nothing.
 */
fun <TData, TResult> IRdCall<TData, TResult>.syncFromBackendWithoutGateway(
  data: TData,
  project: Project,
  outerLifetime: Lifetime = Lifetime.Eternal,
  timeout: RpcTimeouts = RpcTimeouts.infinite,
  withAwaitLifetime: (Lifetime) -> Unit = {}
): TResult? {
  return callSynchronously(data, project.protocol, outerLifetime, timeout, withAwaitLifetime)
}

/**
 * Returns the result, or null when the user cancels or when a fault is reported through a dialog
 * instead of thrown.
 */
fun <TData, TResult> IRdCall<TData, TResult>.runUnderProgress(data: TData,
                                                              project: Project,
                                                              @NlsContexts.ProgressTitle taskName: String,
                                                              isCancelable: Boolean = false,
                                                              throwFault: Boolean = false): TResult? {
    return try {
        runWithModalProgressReportedToBackend(project, taskName, isCancelable) {
            val result = startSuspending(data)
            val frontendProjectSession = project.frontendProjectSession
            // Runs only after startSuspending has produced its result, so the flush request is
            // executed before the value leaves the progress block.
            FrontendAsyncRequestExecutor.getInstance(frontendProjectSession.appSession).executeRequest(RiderFlushQueueRequest())
            result
        }
    } catch (ce: ProcessCanceledException) {
        // Cancellation is treated as an empty result and is never rethrown, whatever throwFault
        // says.
        null
    } catch (ex: Throwable) {
        // Unit test mode always rethrows so tests see the failure and no dialog is queued.
        if (throwFault || application.isUnitTestMode)
            throw ex
        else application.invokeLater {
            // For an RdFault the backend's reasonMessage is preferred; other throwables fall back
            // to their localized message.
            val message = (ex as? RdFault)?.reasonMessage ?: ex.localizedMessage
            Messages.showErrorDialog(message, RdClientDotnetBundle.message("dialog.title.cannot.complete.action"))
        }
        null
    }
}


fun <TData, TResult> IRdCall<TData, TResult>.runCommandUnderProgress(data: TData,
                                                                     project: Project,
                                                                     @Nls taskName: String,
                                                                     isCancelable: Boolean = false,
                                                                     throwFault: Boolean = false,
                                                                     isUndoConformation: Boolean = true): TResult? {
    // result and fault are captured vars because the command body runs as a lambda inside
    // executeCommand.
    var result : TResult? = null

    val commandProcessor = CommandProcessor.getInstance()
    val confirmationPolicy = if (isUndoConformation) UndoConfirmationPolicy.REQUEST_CONFIRMATION
    else UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION
    var fault : RdFault? = null
    commandProcessor.executeCommand(project, {
        try {
            result = runUnderProgress(data, project, taskName, isCancelable, throwFault)
        } catch (ex: RdFault) {
            fault = ex
        }
    }, taskName, null, confirmationPolicy)
    // The fault is rethrown after executeCommand returns, so it escapes outside the command
    // instead of from within it.
    fault?.let {
        throw it
    }
    return result
}

/**
 * Writes one tab-indented "at" line per frame of the current thread, including the frames for this
 * function and Thread.getStackTrace.
 */
fun getStackTrace(): String {
        val stringBuilder = StringBuilder()
        val trace = Thread.currentThread().stackTrace
        for (traceElement in trace)
            stringBuilder.append("\tat $traceElement\n")
        return stringBuilder.toString()
    }

/**
 * The promise is cancelled if the receiver lifetime ends first; the nested lifetime is terminated
 * once the promise is processed.
 */
@Deprecated(message = "This API was moved to rd-platform")
@ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
fun <T> Lifetime.createNestedAsyncPromise(): AsyncPromise<T> =
    AsyncPromise<T>().also { asyncPromise ->
        this.createNested().synchronizeWith(asyncPromise)
    }

@Deprecated(message = "This API was moved to rd-platform")
@ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
fun <T> LifetimeDefinition.synchronizeWith(asyncPromise: AsyncPromise<T>, supportsTerminationUnderExecution: Boolean
= false
) {
    // A promise that is already settled needs no link, so the lifetime is ended at once.
    if(asyncPromise.isDone) {
        terminate(supportsTerminationUnderExecution)
        return
    }

    // false when the lifetime is no longer alive and the handler was not registered
    val terminated = onTerminationIfAlive {
        asyncPromise.cancel()
    }

    // The handler was registered, so the lifetime is ended when the promise finishes with a
    // result, an error or a cancellation.
    if (terminated) {
        asyncPromise.onProcessed {
            terminate(supportsTerminationUnderExecution)
        }
    }
    else {
        // The lifetime was already dead, so the promise is cancelled right away rather than left
        // waiting.
        asyncPromise.cancel()
    }
}

@Deprecated(message = "This API was moved to rd-platform")
@ApiStatus.ScheduledForRemoval(inVersion = "2021.3")
fun <T> CompletableFuture<T>.toPromise(): Promise<T>  = AsyncPromise<T>().also { promise ->
    whenComplete { t, u ->
        if (u != null) {
            promise.setError(u)
        } else {
            promise.setResult(t)
        }
    }
}

/**
 * Returns null when the file has no document; otherwise returns the PSI file for that document,
 * which can itself be null.
 */
fun VirtualFile.getPsiFile(fileDocumentManager: FileDocumentManager, psiDocumentManager : PsiDocumentManager): PsiFile? {
  val document = fileDocumentManager.getDocument(this) ?: return null;
  return psiDocumentManager.getPsiFile(document);
}
