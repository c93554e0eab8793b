package com.intellij.internal.statistic.eventLog.events;

// Stand-in for the host platform's FusInputEvent: only what this project calls.
public interface FusInputEvent {
}
