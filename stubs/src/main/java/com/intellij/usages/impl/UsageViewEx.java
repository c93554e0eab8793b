// Stand-in for the host platform's UsageViewEx: a usage view that takes usages in bulk and runs operations on them.
package com.intellij.usages.impl;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageView;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

public interface UsageViewEx extends UsageView {
  CompletableFuture<?> appendUsagesInBulk(Collection<? extends Usage> usages);

  void removeUsagesBulk(Collection<? extends Usage> usages);

  void addPerformOperationAction(Runnable processRunnable, String commandName, String cannotMakeString,
                                 String shortDescription, boolean checkReadOnlyStatus);

  void waitForUpdateRequestsCompletion();
}
