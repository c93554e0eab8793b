// Stand-in for the host platform's result of a build step that failed.
package com.intellij.build.events;

public interface FailureResult extends EventResult {
}
