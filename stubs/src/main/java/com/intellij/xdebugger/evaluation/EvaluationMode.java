// Stand-in for the host platform's EvaluationMode: a single expression or a code fragment.
package com.intellij.xdebugger.evaluation;

public enum EvaluationMode { EXPRESSION, CODE_FRAGMENT }
