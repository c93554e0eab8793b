package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import java.awt.event.InputEvent

/** The request that asks the backend for the presentation of [backendActionId] shown at [place]. */
fun createActionUpdateRequest(backendActionId: String, place: String, dataContext: DataContext, uiKind: ActionUiKind,
                              inputEvent: InputEvent?): AsyncActionUpdateRequest =
  AsyncActionUpdateRequest(backendActionId, place)
