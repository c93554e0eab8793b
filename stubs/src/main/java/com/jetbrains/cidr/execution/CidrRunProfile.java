// Stand-in for the debugger engine's CidrRunProfile: a run configuration of a C/C++ program.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.RunProfile;

public interface CidrRunProfile extends RunProfile {
}
