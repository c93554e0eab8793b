/*
 * Binds a host to an update request as a suspending function that yields a presentation model when
 * invoked.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel
import kotlinx.coroutines.CoroutineScope

internal class BackendAsyncActionHostBindWithModelClosure2x1(
    private val host: BackendAsyncActionHost,
    private val request: AsyncActionUpdateRequest
) : suspend (CoroutineScope) -> PresentationModel {
    /**
     * The scope is unused, and the host supplies the result directly.
     */
    override suspend fun invoke(scope: CoroutineScope): PresentationModel = host.updateAction(request)
}
