// Stand-in for the debugger engine's CidrDefaultAttachDebuggerProvider: marks the provider of the default C/C++ attach debuggers.
package com.jetbrains.cidr.execution.debugger;

public interface CidrDefaultAttachDebuggerProvider {
}
