// Stand-in for the host platform's ProblemGroup: the name under which problems are grouped.
package com.intellij.lang.annotation;

public interface ProblemGroup {
  String getProblemName();
}
