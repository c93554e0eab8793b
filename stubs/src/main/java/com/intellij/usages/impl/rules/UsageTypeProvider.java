// Stand-in for the host platform's UsageTypeProvider: tells the kind of a usage element.
package com.intellij.usages.impl.rules;

import com.intellij.psi.PsiElement;

public interface UsageTypeProvider {
  UsageType getUsageType(PsiElement element);
}
