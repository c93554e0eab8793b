// Stand-in for the debugger engine's NatvisContext: the debug session a natvis file is looked up for.
package com.jetbrains.cidr.execution.debugger.formatters.natvis;

public interface NatvisContext {
}
