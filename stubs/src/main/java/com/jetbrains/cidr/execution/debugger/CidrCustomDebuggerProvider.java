// Stand-in for the debugger engine's CidrCustomDebuggerProvider: plug-ins that offer debuggers of their own.
package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

import java.util.List;

public interface CidrCustomDebuggerProvider {
  ExtensionPointName<CidrCustomDebuggerProvider> EP_NAME = ExtensionPointName.create("cidr.debugger.customDebuggerProvider");

  List<DebuggerDriverConfiguration> getDebuggerConfigurations(boolean elevated, boolean remote);
}
