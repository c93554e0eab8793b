/*
 * Runs as a suspend function: gets the failure reason for one page from its PageLoader, shows it
 * with a retry action, then resets the session slots.
 */
package com.jetbrains.thinclient.pageload

import com.intellij.ide.startup.AccountSession
import com.jetbrains.thinclient.connect.ConnectionFailureReason
import kotlinx.coroutines.CoroutineScope

internal class PageLoadLambda(
	private val outer: PageLoader,
	private val pageIndex: Int,
	private val pageKey: String
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		val reason: ConnectionFailureReason = outer.failureReason(pageIndex)
		// The retry callback captures pageIndex, so the action reloads this same page.
		PageLoader.showFailure(outer, reason, pageKey) { outer.retryPage(pageIndex) }

		// Clears the stored session slots while a session is active
		if (AccountSession.current() != null)
			SessionSlots.setSessions(arrayOfNulls<AccountSession>(3))
	}
}
