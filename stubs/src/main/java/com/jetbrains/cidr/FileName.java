// Stand-in for the host's FileName: a file path kept as the text it was given.
package com.jetbrains.cidr;

import java.io.File;

public record FileName(String path) {
  public FileName(File file) { this(file.getPath()); }

  public String getPath() { return path; }

  public File toFile() { return new File(path); }

  @Override public String toString() { return path; }

  public File getFile() { return toFile(); }
}
