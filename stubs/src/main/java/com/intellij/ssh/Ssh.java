// Stand-in for the host platform's Ssh helpers for remote command lines.
package com.intellij.ssh;

import com.intellij.execution.configurations.GeneralCommandLine;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class Ssh {
  private static final Set<GeneralCommandLine> ourVerbatim = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  private Ssh() { }

  /** Marks [commandLine] so its arguments reach the remote shell as written, unquoted. */
  public static void doNotEscapeArgs(GeneralCommandLine commandLine) { ourVerbatim.add(commandLine); }

  public static boolean isDoNotEscapeArgs(GeneralCommandLine commandLine) { return ourVerbatim.contains(commandLine); }
}
