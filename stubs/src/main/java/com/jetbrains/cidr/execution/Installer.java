// Stand-in for the host's Installer: makes a command line ready to run on its machine.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public interface Installer {
  GeneralCommandLine install() throws ExecutionException;
}
