// Stand-in for the host platform's Compressor: writes files and folders into a zip archive.
package com.intellij.util.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class Compressor implements Closeable {
  public abstract void addFile(String entryName, File file) throws IOException;

  /** Adds every file under [directory], named by their paths relative to it. */
  public void addDirectory(File directory) throws IOException {
    Path root = directory.toPath();
    try (Stream<Path> files = Files.walk(root)) {
      for (Path file : (Iterable<Path>)files.filter(Files::isRegularFile)::iterator) {
        addFile(root.relativize(file).toString().replace(File.separatorChar, '/'), file.toFile());
      }
    }
  }

  public static class Zip extends Compressor {
    private final ZipOutputStream out;

    public Zip(File file) throws IOException { out = new ZipOutputStream(new FileOutputStream(file)); }

    public Zip(Path file) throws IOException { this(file.toFile()); }

    @Override
    public void addFile(String entryName, File file) throws IOException {
      out.putNextEntry(new ZipEntry(entryName));
      Files.copy(file.toPath(), out);
      out.closeEntry();
    }

    @Override
    public void close() throws IOException { out.close(); }
  }
}
