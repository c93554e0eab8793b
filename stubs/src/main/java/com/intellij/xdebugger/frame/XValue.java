// Stand-in for the host platform's debugger value: one node of the variables tree.
package com.intellij.xdebugger.frame;

public abstract class XValue {
}
