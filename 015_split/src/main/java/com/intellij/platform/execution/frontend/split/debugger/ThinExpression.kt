package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.lang.Language
import com.intellij.xdebugger.XExpression
import com.intellij.xdebugger.evaluation.EvaluationMode
import com.jetbrains.rd.ide.model.RdDocumentId

/** An expression typed on the frontend, evaluated by the backend; new until it is first evaluated. */
class ThinExpression(private val expression: String, private val language: Language?, private val mode: EvaluationMode) : XExpression {
  @set:JvmName("updateNew")
  var isNew: Boolean = false

  /** The id of the document the expression was typed in, shared with the backend. */
  var sandboxDocumentId: RdDocumentId? = null

  fun setNew(value: Boolean) { isNew = value }

  override fun getExpression(): String = expression
  override fun getLanguage(): Language? = language
  override fun getCustomInfo(): String? = null
  override fun getMode(): EvaluationMode = mode

  companion object {
    fun createDefault(text: String): ThinExpression = ThinExpression(text, null, EvaluationMode.EXPRESSION)
  }
}
