package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.codeWithMe.model.EvaluateArg
import com.jetbrains.codeWithMe.model.ExpressionModel
import com.jetbrains.codeWithMe.model.InlineDebuggerSourcePositionModel
import com.jetbrains.codeWithMe.model.SourcePositionModel
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile

/** The protocol model of an expression typed on the frontend. */
@JvmName("expressionModelOf")
fun ThinExpression.toCodeWithMeExpressionModel(): ExpressionModel = ExpressionModel(expression, language?.id, mode.name)

fun toCodeWithMeExpressionModel(expression: ThinExpression): ExpressionModel = expression.toCodeWithMeExpressionModel()

/** The backend's request to evaluate [expression] in a frame of [session]. */
fun toCodeWithMeEvaluateArg(expression: ThinExpression, session: XDebugSession): EvaluateArg =
  EvaluateArg(expression.toCodeWithMeExpressionModel(), (session.debugProcess as? ThinClientDebugProcess)?.sessionModel?.globalSessionId)

/** The protocol model of a position in a file of the backend; null for a file the backend does not know. */
@JvmName("sourcePositionModelOf")
fun XSourcePosition.toModel(): SourcePositionModel? = (file as? IProtocolVirtualFile)?.let { SourcePositionModel(it.fileId, line, offset) }

fun toModel(position: XSourcePosition): SourcePositionModel? = position.toModel()

fun SourcePositionModel.fromModel(): XSourcePosition? = ThinClientSourcePosition.create(this)

fun InlineDebuggerSourcePositionModel.fromModel(): XSourcePosition? {
  val file = LocalFileSystem.getInstance().findFileByPath(filePath) ?: return null
  return object : XSourcePosition {
    override fun getLine(): Int = line
    override fun getOffset(): Int = offset
    override fun getFile(): VirtualFile = file
  }
}

/** The reason the backend gave for a failed call, else the error's own message. */
internal val Throwable.reasonMessage: String
  get() = (this as? com.jetbrains.rd.util.reactive.RdFault)?.reasonMessage ?: message ?: toString()
