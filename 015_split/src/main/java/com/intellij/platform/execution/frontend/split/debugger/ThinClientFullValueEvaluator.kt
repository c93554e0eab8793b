/*
 * Adapts a remote full-value evaluator model to the debugger's XFullValueEvaluator, so a value's
 * complete text is fetched on demand over the protocol. The link text and whether a popup is shown
 * come straight from the model. Evaluation starts a remote call and converts its asynchronous
 * reply into calls on the debugger callback.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.jetbrains.codeWithMe.model.FullValueEvaluator
import com.jetbrains.codeWithMe.model.FullValueStartEvalCallResult
import com.jetbrains.rd.platform.util.toAsyncPromise
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

internal class ThinClientFullValueEvaluator(private val evaluator: FullValueEvaluator, private val namedValue: ThinClientNamedValue) : XFullValueEvaluator() {
  override fun startEvaluation(callback: XFullValueEvaluationCallback) {
    // The remote call is tied to the named value's lifetime and turned into a promise; success and
    // failure both report back through the same callback.
    evaluator.startEvaluation.start(namedValue.lifetime, Unit).toAsyncPromise().then { it: FullValueStartEvalCallResult ->
      when (val result = it.result) {
        // A null result means the evaluation failed: the server's error message is used when
        // present, otherwise a bundled generic text.
        null -> {
          val message = it.errorMessage
          if (message != null) {
            callback.errorOccurred(message)
          }
          else {
            callback.errorOccurred(PlatformFrontendSplitBundle.message("debugger.dialog.message.unexpected.fullvaluestartevalcallresult.value"))
          }
        }
        else -> callback.evaluated(result)
      }
    }.onError {
      // An exception without a message still produces the bundled error text, with an empty detail
      // inserted.
      val errorMessage = it.message ?: ""
      callback.errorOccurred(PlatformFrontendSplitBundle.message("debugger.dialog.message.error.on.fullvalueevaluator.evaluation", errorMessage))
    }
  }

  override fun getLinkText(): String {
    return evaluator.name
  }

  override fun isShowValuePopup(): Boolean {
    return evaluator.isShowValuePopup
  }
}
