// Stand-in for the host platform's AnalysisScope: the files an offline inspection run covers.
package com.intellij.analysis;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Processor;
import java.util.List;

public class AnalysisScope {
  private final List<VirtualFile> myFiles;

  public AnalysisScope(List<VirtualFile> files) { myFiles = files; }

  /** Hands each file of the scope to [processor] until it answers false. */
  public boolean accept(Processor<? super VirtualFile> processor) {
    for (VirtualFile file : myFiles) {
      if (!processor.process(file)) return false;
    }
    return true;
  }
}
