/*
 * Pairs a host with an update request as a suspending function whose invocation asks the host to
 * expand a group and returns its response.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import kotlinx.coroutines.CoroutineScope

internal class BackendAsyncActionHostBindWithModelClosure3x1(
    private val host: BackendAsyncActionHost,
    private val request: AsyncActionUpdateRequest
) : suspend (CoroutineScope) -> AsyncActionGroupExpandResponse {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope): AsyncActionGroupExpandResponse = host.expandGroup(request)
}
