// Stand-in for the host platform's ProcessOutputTypes.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessOutputTypes {
  Key<?> SYSTEM = ProcessOutputType.SYSTEM;
  Key<?> STDOUT = ProcessOutputType.STDOUT;
  Key<?> STDERR = ProcessOutputType.STDERR;
}
