/*
 * Reads the line that the editor gutter marks as active and wraps it in a timestamp model for the
 * action.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.GutterActiveLineTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class GutterActiveLineTimestampProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    val editor = dataContext.getData(CommonDataKeys.EDITOR) ?: return null
    // Any failed step gives null: no editor, a gutter that is not an EditorGutterComponentEx, or a
    // client property that is missing or not an Int.
    val component = editor.gutter as? EditorGutterComponentEx ?: return null
    val line = component.getClientProperty("active.line.number") as? Int ?: return null
    return GutterActiveLineTimestampModel(line)
  }
}
