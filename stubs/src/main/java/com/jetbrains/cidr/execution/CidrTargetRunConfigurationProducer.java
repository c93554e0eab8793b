// Stand-in for the C/C++ engine's CidrTargetRunConfigurationProducer: the producer of run configurations of a build
// system's targets; the stand-in knows no build targets to bind, so it sets up nothing itself.
package com.jetbrains.cidr.execution;

import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

public abstract class CidrTargetRunConfigurationProducer<BC extends CidrBuildConfiguration, T extends CidrBuildTarget<BC>,
  C extends RunConfiguration> extends RunConfigurationProducer<C> {
  protected final CidrTargetRunConfigurationBinder<BC, T, C> myBinder;

  protected CidrTargetRunConfigurationProducer(CidrTargetRunConfigurationBinder<BC, T, C> binder) { myBinder = binder; }

  /** Binds [configuration] to the target that builds the context's file; none is known here. */
  @Override protected boolean setupConfigurationFromContext(C configuration, ConfigurationContext context, Ref<PsiElement> sourceElement) {
    return false;
  }

  @Override public boolean isConfigurationFromContext(C configuration, ConfigurationContext context) { return false; }
}
