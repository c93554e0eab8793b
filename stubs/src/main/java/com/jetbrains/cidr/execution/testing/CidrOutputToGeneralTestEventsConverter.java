// Stand-in for the C/C++ engine's CidrOutputToGeneralTestEventsConverter: what the test-output converters share.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.util.Key;

import java.util.regex.Pattern;

public final class CidrOutputToGeneralTestEventsConverter {
  /** The line that a run's console prints when the test process has ended. */
  public static final Pattern PROCESS_FINISHED_PATTERN = Pattern.compile("\\s*Process finished with exit code -?\\d+\\s*");

  private CidrOutputToGeneralTestEventsConverter() { }

  /** Logs each piece of a test run's output when debugging. */
  public static void logOutput(String text, Key<?> outputType) {
    if (CidrTestLog.LOG.isDebugEnabled()) CidrTestLog.LOG.debug("[" + outputType + "] " + text);
  }
}
