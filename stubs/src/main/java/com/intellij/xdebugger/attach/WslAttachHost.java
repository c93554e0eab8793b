// Stand-in for the host platform's WslAttachHost: a WSL distribution's processes; WSL can't run here, so it lists none.
package com.intellij.xdebugger.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.wsl.WSLDistribution;

import java.util.List;

public class WslAttachHost implements XAttachHost {
  private final WSLDistribution distribution;

  public WslAttachHost(WSLDistribution distribution) { this.distribution = distribution; }

  public WSLDistribution getDistribution() { return distribution; }

  public WSLDistribution getWsl() { return distribution; }

  @Override
  public List<ProcessInfo> getProcessList() throws ExecutionException { return List.of(); }
}
