// Stand-in for the host platform's XDebuggerEvaluator: evaluates expressions in a paused frame.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XValue;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public abstract class XDebuggerEvaluator {
  public abstract void evaluate(String expression, XEvaluationCallback callback, XSourcePosition expressionPosition);

  public void evaluate(XExpression expression, XEvaluationCallback callback, XSourcePosition expressionPosition) {
    evaluate(expression.getExpression(), callback, expressionPosition);
  }

  public Promise<ExpressionInfo> getExpressionInfoAtOffsetAsync(Project project, Document document, int offset, boolean sideEffectsAllowed) {
    return Promises.resolvedPromise(null);
  }

  /** Receives the result of an evaluation. */
  public interface XEvaluationCallback {
    void evaluated(XValue result);

    void errorOccurred(String errorMessage);
  }
}
