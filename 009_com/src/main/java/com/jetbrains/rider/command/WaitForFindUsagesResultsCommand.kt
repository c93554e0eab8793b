/*
 * Runs the FindUsages action, then suspends until a find-usages session reports its search
 * complete. It then reports the elapsed time as a solution benchmark and posts the given text.
 * SessionViewer and SearchCompleteHandler carry the continuation from the session collection to
 * the completion flag, which resumes this coroutine.
 */
package com.jetbrains.rider.command

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.playback.PlaybackContext
import com.jetbrains.rd.ide.model.findUsagesHost
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.PerformanceOutput
import com.jetbrains.rider.projectView.solution
import kotlin.coroutines.suspendCoroutine

class WaitForFindUsagesResultsCommand(private val myText: String, line: Int) :
    RiderAbstractActionCommand("%action FindUsages", line) {

    companion object {
        const val PREFIX = "%riderFindUsagesResults"

        internal val logger = Logger.getInstance(WaitForFindUsagesResultsCommand::class.java)
    }

    override suspend fun executeSuspending(context: PlaybackContext) {
        logger.info("Start running 'FindUsages' command and wait for results.")

        // The timed span covers both running the action and waiting for the search to finish.
        val findUsagesTimeStart = System.nanoTime()
        super.executeSuspending(context)
        waitForSearchComplete(context)
        val findUsagesTime = System.nanoTime()

        // Nanoseconds divided by 1e6 give milliseconds, so 2,500,000 ns becomes 2.5 and is
        // truncated to 2.
        PerformanceOutput.reportSolutionBenchmark(
            "FindUsages",
            ((findUsagesTime - findUsagesTimeStart) / 1e6).toLong()
        )

        context.message(myText, line)
    }

    /**
     * Wait for the first search to fully end (using rd async flow).
     */
    private suspend fun waitForSearchComplete(context: PlaybackContext) {
        // Owns every subscription the viewer makes, so terminating it in finally detaches them
        // whether the wait resumes or throws.
        val findUsagesLifetimeDef = LifetimeDefinition()
        try {
            return suspendCoroutine<Unit> { cont ->
                val findUsagesHost = context.project.solution.findUsagesHost
                findUsagesHost.sessions.view(findUsagesLifetimeDef.lifetime, SessionViewer(cont))
            }
        } finally {
            findUsagesLifetimeDef.terminate()
        }
    }
}
