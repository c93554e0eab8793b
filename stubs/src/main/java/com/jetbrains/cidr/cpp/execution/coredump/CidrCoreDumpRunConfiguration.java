// Stand-in for the IDE's CidrCoreDumpRunConfiguration: a run configuration that debugs a core dump (not run here).
package com.jetbrains.cidr.cpp.execution.coredump;

import com.intellij.execution.configurations.RunProfile;

public abstract class CidrCoreDumpRunConfiguration implements RunProfile {
}
