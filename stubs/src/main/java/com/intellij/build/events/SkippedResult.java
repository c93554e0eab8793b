// Stand-in for the host platform's result of a build step that was skipped.
package com.intellij.build.events;

public interface SkippedResult extends EventResult {
}
