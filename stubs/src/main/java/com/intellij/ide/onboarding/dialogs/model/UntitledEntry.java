package com.intellij.ide.onboarding.dialogs.model;

// Stand-in for the host platform's UntitledEntry: only what this project calls.
public interface UntitledEntry {
}
