// Stand-in for the host platform's ControlFlowException: marks exceptions that steer control and are not errors.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException { }
