// Stand-in for the host platform's result of a finished build step.
package com.intellij.build.events;

public interface EventResult {
}
