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

  /** The registered producers of this kind. */
  public static java.util.List<CidrTargetRunConfigurationProducer<?, ?, ?>> getInstances(com.intellij.openapi.project.Project project) {
    java.util.List<CidrTargetRunConfigurationProducer<?, ?, ?>> result = new java.util.ArrayList<>();
    for (RunConfigurationProducer<?> p : getProducers()) if (p instanceof CidrTargetRunConfigurationProducer<?, ?, ?> c) result.add(c);
    return result;
  }

  /** The executable targets whose sources hold [file]; none is known here. */
  public java.util.List<T> getExecutableTargetsForFile(com.intellij.psi.PsiFile file) { return java.util.List.of(); }
}
