// Stand-in for the host platform's ProcessOutputType: which stream a piece of output came from.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public class ProcessOutputType extends Key<Object> {
  public static final ProcessOutputType SYSTEM = new ProcessOutputType("system");
  public static final ProcessOutputType STDOUT = new ProcessOutputType("stdout");
  public static final ProcessOutputType STDERR = new ProcessOutputType("stderr");

  public ProcessOutputType(String name) { super(name); }

  public static boolean isStdout(Key<?> key) { return key == STDOUT; }

  public static boolean isStderr(Key<?> key) { return key == STDERR; }

  public static ProcessOutputType tryCast(Key<?> key) { return key instanceof ProcessOutputType ? (ProcessOutputType)key : null; }

  /** The stream this type stands for: these types are their own base. */
  public ProcessOutputType getBaseOutputType() { return this; }

  /** Whether this is the error stream. */
  public boolean isStderr() { return this == STDERR; }
}
