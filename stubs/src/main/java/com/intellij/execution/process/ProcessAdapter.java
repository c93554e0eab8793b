// Stand-in for the host platform's ProcessAdapter.
package com.intellij.execution.process;

public abstract class ProcessAdapter implements ProcessListener {
}
