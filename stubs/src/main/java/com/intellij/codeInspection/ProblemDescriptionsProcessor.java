// Stand-in for the host platform's ProblemDescriptionsProcessor: receives the problems of an offline run.
package com.intellij.codeInspection;

public interface ProblemDescriptionsProcessor {
}
