// Stand-in for the host platform's TextConsoleBuilder: makes the console a run prints to.
package com.intellij.execution.filters;

public abstract class TextConsoleBuilder {
}
