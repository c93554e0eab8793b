/*
 * Wraps a backend quick-doc request as a suspend function object. Invoking it sends the stored
 * text control id and offset to the host's calcHoverTooltip call and suspends until the host
 * answers with a tooltip or null.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import kotlinx.coroutines.CoroutineScope

internal class ThinClientTooltipActionProviderGetTooltipActionHoverTooltipClosure(
    private val project: Project,
    private val provider: ThinClientTooltipActionProvider,
    private val textControlId: TextControlId,
    private val offset: Int,
) : suspend (CoroutineScope) -> HoverTooltip? {

    /**
     * The host model is reached through the project's frontend session protocol model. The request
     * runs under the lifetime returned by provider.currentLifetime.next().
     */
    override suspend operator fun invoke(scope: CoroutineScope): HoverTooltip? = project
        .frontendProjectSession
        .protocolModel
        .quickDocHostModel
        .calcHoverTooltip
        .startSuspending(provider.currentLifetime.next(), SessionRequest(textControlId, offset))
}
