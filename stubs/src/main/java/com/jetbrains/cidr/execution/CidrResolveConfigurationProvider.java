// Stand-in for the C/C++ engine's CidrResolveConfigurationProvider: gives the resolve configurations a file is compiled in.
package com.jetbrains.cidr.execution;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;

import java.util.Collection;

public interface CidrResolveConfigurationProvider {
  Collection<OCResolveConfiguration> getAllResolveConfigurationsForFile(PsiFile file, ProgressIndicator progress);
}
