// Stand-in for the host platform's ScratchRootType: scratch files, kept in a folder of the temp directory.
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ScratchRootType {
  private static final ScratchRootType INSTANCE = new ScratchRootType();

  public static ScratchRootType getInstance() { return INSTANCE; }

  /** A new scratch file named [fileName] holding [text]; null when it can't be written. */
  public VirtualFile createScratchFile(Project project, String fileName, Language language, String text) {
    try {
      Path dir = Path.of(System.getProperty("java.io.tmpdir"), "scratches");
      Files.createDirectories(dir);
      Path file = dir.resolve(fileName);
      Files.writeString(file, text);
      System.out.println("[host] scratch file " + file);
      return LocalFileSystem.getInstance().findFileByNioFile(file);
    }
    catch (IOException e) {
      return null;
    }
  }
}
