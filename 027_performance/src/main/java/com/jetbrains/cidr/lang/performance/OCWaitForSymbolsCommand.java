/*
 * Implements a playback command that polls a readiness check on a pooled thread and completes an
 * asynchronous promise with the outcome, so the caller gets the promise at once while the wait
 * runs in the background.
 */
package com.jetbrains.cidr.lang.performance;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.playback.PlaybackContext;
import com.intellij.openapi.ui.playback.commands.AbstractCommand;
import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache;
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager;
import com.jetbrains.performancePlugin.commands.Waiter;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

/**
 * Waits until symbols are loaded, workspace models are ready and the project is not in dumb mode.
 * Gives up after 10 hours; the promise result tells whether the condition was met.
 */

public class OCWaitForSymbolsCommand extends AbstractCommand {

  public static final String PREFIX = "%waitForSymbols";
  private static final Logger LOG = Logger.getInstance(OCWaitForSymbolsCommand.class);

  public OCWaitForSymbolsCommand(String text, int line) {
    super(text, line);
  }

  @Override
  protected @NotNull Promise<Object> _execute(@NotNull final PlaybackContext context) {
    final AsyncPromise<Object> result = new AsyncPromise<>();
    // The wait can block for hours, so it runs off the calling thread, and _execute returns the
    // still-pending promise immediately.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      boolean success;
      try {
        // await yields false when the condition never held within the limit, so the promise then
        // resolves to false rather than failing.
        success = Waiter.checkCondition(() -> areSymbolsReady(context.getProject())).await(10, TimeUnit.HOURS);
      }
      catch (InterruptedException e) {
        // Interruption fails the promise instead, and the early return keeps setResult from also
        // running.
        result.setError(e);
        LOG.debug(e);
        return;
      }
      result.setResult(success);
    });
    return result;
  }

  private static boolean areSymbolsReady(@NotNull Project project) {
    // All three checks must hold in the same poll; && short-circuits, so later checks run only
    // when earlier ones pass.
    return FileSymbolTablesCache.areSymbolsLoaded(project) && CidrWorkspaceManager.getInstance(project).getModelsAreReady() &&
           !DumbService.isDumb(project);
  }
}
