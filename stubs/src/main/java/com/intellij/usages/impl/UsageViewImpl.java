// Stand-in for the host platform's UsageViewImpl: keeps its usages in a list shown in a plain Swing list.
package com.intellij.usages.impl;

import com.intellij.openapi.project.Project;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageViewPresentation;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class UsageViewImpl implements UsageViewEx {
  private final Project project;
  private final UsageViewPresentation presentation;
  private final UsageTarget[] targets;
  private final List<Usage> usages = new ArrayList<>();
  private final DefaultListModel<Usage> listModel = new DefaultListModel<>();
  private final JScrollPane component = new JScrollPane(new JList<>(listModel));
  private final List<Runnable> operations = new ArrayList<>();
  private volatile boolean searchInProgress = true;
  private volatile boolean disposed;

  public UsageViewImpl(Project project, UsageViewPresentation presentation, UsageTarget[] targets) {
    this.project = project;
    this.presentation = presentation;
    this.targets = targets;
  }

  public Project getProject() { return project; }
  public UsageViewPresentation getPresentation() { return presentation; }
  public UsageTarget[] getTargets() { return targets; }

  @Override public synchronized void appendUsage(Usage usage) {
    usages.add(usage);
    listModel.addElement(usage);
  }

  @Override public CompletableFuture<?> appendUsagesInBulk(Collection<? extends Usage> added) {
    for (Usage usage : added) appendUsage(usage);
    return CompletableFuture.completedFuture(null);
  }

  @Override public synchronized void removeUsagesBulk(Collection<? extends Usage> removed) {
    usages.removeAll(removed);
    for (Usage usage : removed) listModel.removeElement(usage);
  }

  public synchronized List<Usage> getUsages() { return new ArrayList<>(usages); }

  @Override public synchronized int getUsagesCount() { return usages.size(); }

  @Override public void addPerformOperationAction(Runnable processRunnable, String commandName, String cannotMakeString,
                                                  String shortDescription, boolean checkReadOnlyStatus) {
    operations.add(processRunnable);
  }

  /** Runs the operations added to this view, as its "do" button would. */
  public void performOperations() { for (Runnable r : new ArrayList<>(operations)) r.run(); }

  @Override public void waitForUpdateRequestsCompletion() { }

  public void setSearchInProgress(boolean searchInProgress) { this.searchInProgress = searchInProgress; }
  public boolean isSearchInProgress() { return searchInProgress; }

  public boolean isDisposed() { return disposed; }

  @Override public JComponent getComponent() { return component; }

  @Override public void dispose() { disposed = true; }
}
