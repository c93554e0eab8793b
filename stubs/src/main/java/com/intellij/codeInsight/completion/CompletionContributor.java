// Stand-in for the host platform's CompletionContributor: providers run where their place pattern matches.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  private final List<Object[]> rules = new ArrayList<>();

  public final void extend(CompletionType type, ElementPattern<? extends PsiElement> place,
                           CompletionProvider<CompletionParameters> provider) {
    rules.add(new Object[]{type, place, provider});
  }

  @SuppressWarnings("unchecked")
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    for (Object[] rule : rules) {
      if (rule[0] != null && rule[0] != parameters.getCompletionType()) continue;
      ProcessingContext context = new ProcessingContext();
      if (((ElementPattern<?>)rule[1]).accepts(parameters.getPosition(), context)) {
        ((CompletionProvider<CompletionParameters>)rule[2]).addCompletionVariants(parameters, context, result);
      }
    }
  }
}
