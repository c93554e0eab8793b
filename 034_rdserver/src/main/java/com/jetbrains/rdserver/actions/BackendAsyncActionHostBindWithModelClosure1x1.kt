/*
 * Wraps one host and one update request as a suspending function value, so the host's child lookup
 * runs only when a caller invokes it.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import kotlinx.coroutines.CoroutineScope

internal class BackendAsyncActionHostBindWithModelClosure1x1(
    private val host: BackendAsyncActionHost,
    private val request: AsyncActionUpdateRequest
) : suspend (CoroutineScope) -> List<ActionRegistrationModel> {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope): List<ActionRegistrationModel> = host.getChildren(request)
}
