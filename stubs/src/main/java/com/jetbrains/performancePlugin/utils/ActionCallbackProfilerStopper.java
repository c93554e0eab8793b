// Stand-in for the performance-testing plug-in's ActionCallbackProfilerStopper: the callback a command settles; the
// host runs no profiler, so it is a plain ActionCallback.
package com.jetbrains.performancePlugin.utils;

import com.intellij.openapi.util.ActionCallback;

public class ActionCallbackProfilerStopper extends ActionCallback {
}
