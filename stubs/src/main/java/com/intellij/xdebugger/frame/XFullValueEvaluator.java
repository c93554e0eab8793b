// Stand-in for the host platform's XFullValueEvaluator: computes the whole text of a long value on request.
package com.intellij.xdebugger.frame;

public abstract class XFullValueEvaluator {
  public abstract void startEvaluation(XFullValueEvaluationCallback callback);

  public String getLinkText() { return "View"; }

  public boolean isShowValuePopup() { return true; }

  /** Receives the full value. */
  public interface XFullValueEvaluationCallback {
    void evaluated(String fullValue);

    void errorOccurred(String errorMessage);
  }
}
