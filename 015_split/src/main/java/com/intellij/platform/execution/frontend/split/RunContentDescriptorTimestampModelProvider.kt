/*
 * Puts the execution id that getExecutionId finds in the action's data context into a
 * run-content-descriptor timestamp model. When no id is found, null is returned and no model is
 * created.
 */
package com.intellij.platform.execution.frontend.split

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.RunContentDescriptorTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class RunContentDescriptorTimestampModelProvider : ActionTimestampModelProvider {

  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    val executionId = getExecutionId(dataContext) ?: return null
    return RunContentDescriptorTimestampModel(executionId)
  }
}
