package com.intellij.ide.remote.model;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface StepListener {
void onStep(Object step);
}
