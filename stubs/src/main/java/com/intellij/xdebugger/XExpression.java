// Stand-in for the host platform's XExpression: a debugger expression's text, language and mode.
package com.intellij.xdebugger;

import com.intellij.lang.Language;
import com.intellij.xdebugger.evaluation.EvaluationMode;

public interface XExpression {
  String getExpression();

  Language getLanguage();

  String getCustomInfo();

  EvaluationMode getMode();
}
