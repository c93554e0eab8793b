package com.jetbrains.cidr.system;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.util.io.Decompressor;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/**
 * Decides what an archive extraction does when a member cannot be written: the member is reported and skipped, and the
 * extraction is aborted once the user cancelled its progress.
 */
public final class DecompressorErrorHandler {
  private volatile boolean myAbortSelected;

  @NotNull
  public Decompressor.ErrorHandlerChoice handleError(@NotNull Decompressor.Entry entry, @NotNull IOException error) {
    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    if (indicator != null && indicator.isCanceled()) {
      myAbortSelected = true;
      return Decompressor.ErrorHandlerChoice.ABORT;
    }
    RemoteHostUtil.LOG.warn("Cannot extract " + entry.name, error);
    return Decompressor.ErrorHandlerChoice.SKIP;
  }

  /** Whether the extraction was aborted, so what it left undone stays undone. */
  public boolean abortSelected() {
    return myAbortSelected;
  }
}
