// Stand-in for the CMake engine's CMakeException: CMake failed or its output could not be read; the message is for users.
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.execution.ExecutionException;

public class CMakeException extends ExecutionException {
  public CMakeException(String message) { super(message); }

  public CMakeException(String message, Throwable cause) { super(message, cause); }
}
