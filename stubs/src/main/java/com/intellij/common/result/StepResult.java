package com.intellij.common.result;

// Stand-in for the host platform's StepResult: only what this project calls.
public interface StepResult {
}
