// Stand-in for the host platform's ProblemHighlightType: how a found problem is highlighted.
package com.intellij.codeInspection;

public enum ProblemHighlightType { INFORMATION, WARNING, ERROR }
