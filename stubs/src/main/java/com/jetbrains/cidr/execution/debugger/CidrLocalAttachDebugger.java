// Stand-in for the debugger engine's CidrLocalAttachDebugger: attaches one debugger configuration to a process; the
// stand-in starts no debugger, so attaching fails with a message.
package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.attach.XAttachDebugger;
import com.intellij.xdebugger.attach.XAttachHost;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

public class CidrLocalAttachDebugger implements XAttachDebugger {
  private static final String LAST_USED_KEY = "cidr.attach.last.used.debugger";
  private final DebuggerDriverConfiguration myConfiguration;
  private final String myDisplayName;

  public CidrLocalAttachDebugger(DebuggerDriverConfiguration configuration) { this(configuration, configuration.getDriverName()); }

  public CidrLocalAttachDebugger(DebuggerDriverConfiguration configuration, String displayName) {
    myConfiguration = configuration;
    myDisplayName = displayName;
  }

  public DebuggerDriverConfiguration getConfiguration() { return myConfiguration; }

  @Override public String getDebuggerDisplayName() { return myDisplayName; }

  @Override public void attachDebugSession(Project project, XAttachHost attachHost, ProcessInfo info) throws ExecutionException {
    PropertiesComponent.getInstance(project).setValue(LAST_USED_KEY, myConfiguration.getDesignator());
    throw new ExecutionException("Cannot attach " + myDisplayName + " to " + info.getExecutableName() + ": no debugger engine here");
  }

  /** The designator of the debugger last used to attach in [project], or null. */
  public static String getLastUsedDebuggerConfiguration(Project project) {
    return PropertiesComponent.getInstance(project).getValue(LAST_USED_KEY);
  }
}
