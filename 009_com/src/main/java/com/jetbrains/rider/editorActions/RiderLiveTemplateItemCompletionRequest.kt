/*
 * Builds a backend model from a live template completion item and its editor id. Unlike item
 * completion, it carries no patch or undo token, and the completion data may be null.
 */
package com.jetbrains.rider.editorActions

import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.ItemCompletionData
import com.jetbrains.rd.ide.model.RiderCompleteLiveTemplateItemRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class RiderLiveTemplateItemCompletionRequest(
    private val completionData: ItemCompletionData?,
    private val editorId: TextControlId
) : FrontendSimpleRequest(true, false) {

    override fun createModel(): RiderCompleteLiveTemplateItemRequest =
        RiderCompleteLiveTemplateItemRequest(editorId, completionData)

    override fun debugDescription() = "RiderItemCompletionRequest editor=${editorId.toDebugString()}"
}
