package com.intellij.ide.onboarding.core;

// Stand-in for the host platform's CardStepHolder: only what this project calls.
public interface CardStepHolder {
}
