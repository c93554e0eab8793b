// Stand-in for the host's target binder: ties run configurations of one build system to its configurations and targets.
package com.jetbrains.cidr.execution;

public interface CidrTargetRunConfigurationBinder<BC, T, C> {
}
