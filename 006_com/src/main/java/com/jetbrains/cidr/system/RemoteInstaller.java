/*
 * Command-line installer for remote hosts only. When the host is a RemoteHost its dependencies are
 * installed first; then the parent installer runs.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.jetbrains.cidr.execution.TrivialInstaller;

import org.jetbrains.annotations.NotNull;

public class RemoteInstaller extends TrivialInstaller {
  private final HostMachine myHost;

  public RemoteInstaller(@NotNull final HostMachine host, final GeneralCommandLine cl) {
    super(cl);
    // Constructing it with a local host fails this assertion when assertions are enabled.
    assert host.isRemote();
    myHost = host;
  }

  @Override
  @NotNull
  public GeneralCommandLine install() throws ExecutionException {
    if (myHost instanceof RemoteHost) ((RemoteHost)myHost).installDependencies();
    return super.install();
  }
}
