// Stand-in for the host platform's ProgressExecutionMode: how an external-system task shows its progress.
package com.intellij.openapi.externalSystem.service.execution;

public enum ProgressExecutionMode { MODAL_SYNC, IN_BACKGROUND_ASYNC, NO_PROGRESS_SYNC, NO_PROGRESS_ASYNC, START_IN_FOREGROUND_ASYNC }
