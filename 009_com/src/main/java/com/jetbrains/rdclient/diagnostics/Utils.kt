/*
 * Gets the frontend action id from the four action-call request types and returns null for any
 * other request.
 */
package com.jetbrains.rdclient.diagnostics

import com.jetbrains.rdclient.actions.cwm.FrontendCallActionRequest
import com.jetbrains.rdclient.actions.cwm.FrontendSpeculativeCallActionRequest
import com.jetbrains.rdclient.editorActions.cwm.FrontendCallEditorActionRequest
import com.jetbrains.rdclient.editorActions.cwm.PhantomCallEditorActionRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequest

/**
 * Each branch smart-casts the receiver, and the checks run in order, so a request matching several
 * types takes the first branch.
 */
fun FrontendAsyncRequest.actionIdOrNull(): String? {
  return if (this is FrontendCallActionRequest) {
    frontendActionId
  } else if (this is FrontendSpeculativeCallActionRequest) {
    frontendActionId
  } else if (this is FrontendCallEditorActionRequest) {
    frontendActionId
  } else if (this is PhantomCallEditorActionRequest) {
    frontendActionId
  } else {
    null
  }
}
