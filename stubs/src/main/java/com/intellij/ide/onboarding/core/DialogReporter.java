package com.intellij.ide.onboarding.core;

// Stand-in for the host platform's DialogReporter: only what this project calls.
public interface DialogReporter {
}
