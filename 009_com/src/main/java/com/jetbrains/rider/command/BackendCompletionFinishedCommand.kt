package com.jetbrains.rider.command

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase
import com.intellij.codeInsight.completion.CompletionPhase
import com.intellij.codeInsight.completion.CompletionPhaseListener
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.lookup.LookupEx
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.util.TimeoutUtil
import com.jetbrains.rdclient.completion.tryGetProtocolItem
import com.jetbrains.rider.PerformanceOutput
import com.jetbrains.rider.editorActions.RiderPatchEngineProtocolItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit

/**
 * Waits for the completion: starts it if it is not running, waits until its items are calculated
 * and the presentation of the first item is received, then reports both timings.
 */
internal class BackendCompletionFinishedCommand(text: String, line: Int)
    : RiderAbstractCommand(text, line, true) {

  companion object {
    const val PREFIX = "%backendCompletionFinished"
    private val logger = Logger.getInstance(BackendCompletionFinishedCommand::class.java)
  }

  @Service
  private class CompletionStateHolder {
    /**
     * Measured time of the completion items calculation, in milliseconds.
     *
     * If null - completion is running but items are not calculated yet.
     * -1 - completion is not started yet or items measurement is accounted.
     * otherwise, contains measured items calculation time
     */
    val itemsTimeMsFlow = MutableStateFlow<Long?>(-1)
    // Starting nanotime of the completion items calculation, -1 if not started
    var itemsStart = -1L
  }

  class PhaseListener : CompletionPhaseListener {
    override fun completionPhaseChanged(isCompletionRunning: Boolean) {
      val holder = service<CompletionStateHolder>()
      if (isCompletionRunning) {
        // The listener relies on running and not-running notifications alternating; a second start
        // without an end trips this assertion.
        assert(holder.itemsStart == -1L)
        holder.itemsStart = System.nanoTime()
        holder.itemsTimeMsFlow.value = null
      }
      else {
        // A phase change to not running must follow a running one, so the flow still holds null
        // here.
        assert(holder.itemsTimeMsFlow.value == null)
        holder.itemsTimeMsFlow.value = TimeoutUtil.getDurationMillis(holder.itemsStart)
        holder.itemsStart = -1
      }
    }
  }

  override suspend fun executeSuspending(context: PlaybackContext) {
    logger.info("Start wait for backend completion command.")

    val editor = FileEditorManager.getInstance(context.project).selectedTextEditor ?: throw RuntimeException("No selected editor")

    val holder = serviceAsync<CompletionStateHolder>()

    val startTime = holder.itemsTimeMsFlow.value
    if (startTime == null) {
      // completion is running but items are not yet known.
      logger.info("completion is running. wait until the process is finished")
    }
    else {
      // A non-null, non-running state can still be ItemsCalculated when the listener has already
      // stored a time, so the completion is only measured, not restarted.
      val isCompletionFinished = CompletionServiceImpl.isPhase(CompletionPhase.ItemsCalculated::class.java)
      if (isCompletionFinished) {
        logger.info("completion is finished")
        assert(startTime > 0)
      }
      else {
        logger.info("completion is not running. invokeCompletion")
        val handler = CodeCompletionHandlerBase(CompletionType.BASIC, true, false, false)
        handler.invokeCompletion(context.project, editor)
        // invokeCompletion is expected to have switched the phase to running synchronously, so the
        // listener has already cleared the flow.
        assert(holder.itemsTimeMsFlow.value == null)
      }
    }

    measureCompletionItems()

    measurePresentations(editor)

    shutdownCompletion()
  }

  private suspend fun measureCompletionItems() {
    val holder = serviceAsync<CompletionStateHolder>()

    // Suspends until the listener stores a measured time; null means the items are still being
    // calculated. The value is not reset here, so the -1 check only holds if shutdownCompletion
    // ran after the previous measurement.
    val itemsCalculated = holder.itemsTimeMsFlow.first { it != null }!!

    assert(itemsCalculated != -1L)

    PerformanceOutput.reportSolutionBenchmark("CompletionItemsCalculated", itemsCalculated)
  }

  private suspend fun measurePresentations(editor: Editor) {

    var itemAsyncCalculationTime: RiderPatchEngineProtocolItem? = null;
    // wait until we receive the presentation for the first item on backend
    while (!(itemAsyncCalculationTime?.updateFinishedTime != null)) {
      delay(300)
      val lookup: LookupEx? = LookupManager.getActiveLookup(editor)
      val lookupItem = lookup?.items?.getOrNull(0).tryGetProtocolItem()
      itemAsyncCalculationTime = lookupItem as? RiderPatchEngineProtocolItem
    }

    val finishedTime = itemAsyncCalculationTime.updateFinishedTime!!
    // Both timestamps are nanotime values from the same item, so a finish at 5_000_000_000 and a
    // start at 4_750_000_000 report 250 ms.
    val presentationsCalculationTimeParallel = finishedTime - itemAsyncCalculationTime.updateStartedTime
    val presentationsTimeMs = TimeUnit.NANOSECONDS.toMillis(presentationsCalculationTimeParallel)

    PerformanceOutput.reportSolutionBenchmark("CompletionPresentationsCalculated", presentationsTimeMs)
  }

  private suspend fun shutdownCompletion() {
    val holder = serviceAsync<CompletionStateHolder>()

    // Forcing NoCompletion fires the phase listener with a non-running phase, which stores a
    // duration again; resetting the flow to -1 afterwards marks the measurement as accounted for
    // the next command.
    CompletionServiceImpl.setCompletionPhase(CompletionPhase.NoCompletion)
    holder.itemsTimeMsFlow.value = -1
  }

}
