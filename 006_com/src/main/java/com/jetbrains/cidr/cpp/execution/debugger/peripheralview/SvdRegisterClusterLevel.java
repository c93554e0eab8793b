/*
 * A register tree node that reports the start address of its level.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview;

public interface SvdRegisterClusterLevel<T extends SvdNode<?>> extends SvdNode<T> {
  long getStartAddress();
}
