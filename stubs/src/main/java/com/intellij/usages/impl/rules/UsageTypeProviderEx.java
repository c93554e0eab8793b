// Stand-in for the host platform's UsageTypeProviderEx: tells the kind of a usage element for given targets.
package com.intellij.usages.impl.rules;

import com.intellij.psi.PsiElement;
import com.intellij.usages.UsageTarget;

public interface UsageTypeProviderEx extends UsageTypeProvider {
  UsageType getUsageType(PsiElement element, UsageTarget[] targets);
}
