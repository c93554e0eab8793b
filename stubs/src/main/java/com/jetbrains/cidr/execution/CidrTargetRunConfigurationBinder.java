// Stand-in for the host's target binder: ties run configurations of one build system to its configurations and targets.
package com.jetbrains.cidr.execution;

public interface CidrTargetRunConfigurationBinder<BC, T, C> {
  /** Binds [configuration] to the executable target whose sources hold [file], when one is known to. */
  default void bindToFile(C configuration, java.io.File file) { }
}
