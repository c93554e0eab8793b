// Stand-in for the host platform's ReadonlyStatusHandler: makes read-only files writable on disk (no version control
// asks here) and reports those that stay read-only.
package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ReadonlyStatusHandler {
  private static final ReadonlyStatusHandler INSTANCE = new ReadonlyStatusHandler();

  public static ReadonlyStatusHandler getInstance(Project project) { return INSTANCE; }

  public static class OperationStatus {
    private final List<VirtualFile> readonlyFiles;

    OperationStatus(List<VirtualFile> readonlyFiles) { this.readonlyFiles = readonlyFiles; }

    public boolean hasReadonlyFiles() { return !readonlyFiles.isEmpty(); }

    public VirtualFile[] getReadonlyFiles() { return readonlyFiles.toArray(new VirtualFile[0]); }

    public String getReadonlyFilesMessage() {
      StringBuilder message = new StringBuilder("Failed to make the files writable:");
      for (VirtualFile file : readonlyFiles) message.append('\n').append(file.getPath());
      return message.toString();
    }
  }

  public OperationStatus ensureFilesWritable(Collection<? extends VirtualFile> files) {
    List<VirtualFile> readonly = new ArrayList<>();
    for (VirtualFile file : files) {
      if (file.isWritable()) continue;
      File ioFile = new File(file.getPath());
      if (!ioFile.exists() || !ioFile.setWritable(true) || !ioFile.canWrite()) readonly.add(file);
    }
    return new OperationStatus(readonly);
  }

  public OperationStatus ensureFilesWritable(VirtualFile... files) { return ensureFilesWritable(Arrays.asList(files)); }
}
