/*
 * Listens to search-complete flag values and resumes the waiting coroutine once a true value
 * arrives; false values are ignored.
 */
package com.jetbrains.rider.command

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SearchCompleteHandler(private val cont: Continuation<Unit>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            WaitForFindUsagesResultsCommand.logger.info("Find usages search is complete. Terminate the lifetime.")
            cont.resume(Unit)
        }
    }
}
