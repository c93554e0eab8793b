// Stand-in for the host platform's value hint whose value the backend computes.
package com.intellij.platform.debugger.impl.frontend.evaluate.quick.common

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.xdebugger.evaluation.ExpressionInfo
import com.intellij.xdebugger.impl.evaluate.quick.common.AbstractValueHint
import com.intellij.xdebugger.impl.evaluate.quick.common.ValueHintType
import java.awt.Point

class RemoteValueHint(
  project: Project,
  val projectId: ProjectId,
  editor: Editor,
  point: Point,
  type: ValueHintType,
  val offset: Int,
  val expressionInfo: ExpressionInfo,
  val fromPlugins: Boolean,
) : AbstractValueHint(project, editor, point, type)
