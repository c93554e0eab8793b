// Stand-in for the host platform's result of a build step that succeeded.
package com.intellij.build.events;

public interface SuccessResult extends EventResult {
}
