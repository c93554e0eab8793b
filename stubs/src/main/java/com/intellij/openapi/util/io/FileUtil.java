// Stand-in for the host platform's FileUtil: path and file helpers.
package com.intellij.openapi.util.io;
import com.intellij.util.containers.JBIterable;
import java.util.Objects;
import java.util.List;
import java.util.Collection;
import java.util.ArrayList;
import java.nio.file.Path;
import java.nio.file.Files;
import java.io.IOException;
import java.io.File;

public class FileUtil extends FileUtilRt {

  /** Agrees with filesEqual: equal files hash alike. */
  public static int fileHashCode(File file) { return file == null ? 0 : toCanonicalPath(file.getPath()).hashCode(); }

  public static String getNameWithoutExtension(File file) {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public static boolean pathsEqual(String path1, String path2) {
    if (path1 == null || path2 == null) return Objects.equals(path1, path2);
    return toCanonicalPath(path1).equals(toCanonicalPath(path2));
  }

  public static boolean filesEqual(File file1, File file2) {
    if (file1 == null || file2 == null) return file1 == file2;
    return pathsEqual(file1.getPath(), file2.getPath());
  }

  public static int compareFiles(File file1, File file2) {
    if (file1 == null || file2 == null) return file1 == file2 ? 0 : file1 == null ? -1 : 1;
    return toCanonicalPath(file1.getPath()).compareTo(toCanonicalPath(file2.getPath()));
  }

  public static boolean namesEqual(String name1, String name2) { return Objects.equals(name1, name2); }

  public static String join(String... parts) { return String.join(File.separator, parts); }

  /** The path with separators made '/', "." dropped and ".." folded. */
  public static String toCanonicalPath(String path) {
    if (path == null) return null;
    String p = toSystemIndependentName(path);
    boolean absolute = p.startsWith("/");
    List<String> out = new ArrayList<>();
    for (String s : p.split("/")) {
      if (s.isEmpty() || s.equals(".")) continue;
      if (s.equals("..") && !out.isEmpty() && !out.get(out.size() - 1).equals("..")) out.remove(out.size() - 1);
      else out.add(s);
    }
    String result = String.join("/", out);
    return absolute ? "/" + result : result;
  }

  /** The same, with [separatorChar] between the parts. */
  public static String toCanonicalPath(String path, char separatorChar) {
    String result = toCanonicalPath(path);
    return result == null ? null : result.replace('/', separatorChar);
  }

  public static boolean isUnixAbsolutePath(String path) { return path.startsWith("/"); }

  /** Visits [root] and the files under it, parents first; stops, and answers false, once [processor] says false. */
  public static boolean visitFiles(File root, com.intellij.util.Processor<? super File> processor) {
    if (!processor.process(root)) return false;
    File[] children = root.listFiles();
    if (children != null) {
      for (File child : children) {
        if (!visitFiles(child, processor)) return false;
      }
    }
    return true;
  }

  public static boolean isAncestor(File ancestor, File file, boolean strict) { return isAncestor(ancestor.getPath(), file.getPath(), strict); }

  public static boolean isAncestor(String ancestor, String path, boolean strict) {
    String a = toCanonicalPath(ancestor), p = toCanonicalPath(path);
    if (a.equals(p)) return !strict;
    return p.startsWith(a.endsWith("/") ? a : a + "/");
  }

  /** A new empty folder in [dir], named from [prefix] and [suffix]; removed at exit when [deleteOnExit]. */
  public static File createTempDirectory(File dir, String prefix, String suffix, boolean deleteOnExit) throws IOException {
    java.nio.file.Files.createDirectories(dir.toPath());
    File created = java.nio.file.Files.createTempDirectory(dir.toPath(), prefix + (suffix == null ? "" : suffix)).toFile();
    if (deleteOnExit) created.deleteOnExit();
    return created;
  }

  public static String loadFileText(File file, java.nio.charset.Charset encoding) throws IOException {
    return java.nio.file.Files.readString(file.toPath(), encoding);
  }

  public static File createTempFile(String prefix, String suffix) throws IOException { return createTempFile(prefix, suffix, false); }

  public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File file = Files.createTempFile(prefix, suffix).toFile();
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }

  public static boolean createDirectory(File dir) { return dir.isDirectory() || dir.mkdirs(); }

  public static boolean createIfDoesntExist(File file) { return createIfNotExists(file); }

  public static void writeToFile(File file, String text) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    Files.writeString(file.toPath(), text);
  }

  public static String sanitizeFileName(String name) { return name.replaceAll("[^a-zA-Z0-9._-]", "_"); }

  /** [name] with what no file name may hold replaced by '_'; when not [strict], letters of any script stay. */
  public static String sanitizeFileName(String name, boolean strict) {
    return strict ? sanitizeFileName(name) : name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
  }

  public static void asyncDelete(File file) { new Thread(() -> delete(file), "delete " + file).start(); }

  public static void asyncDelete(Collection<? extends File> files) { for (File f : files) asyncDelete(f); }

  public static void delete(Collection<? extends File> files) { for (File f : files) delete(f); }

  /** Deletes [path] with all it holds; nothing when it does not exist. */
  public static void delete(java.nio.file.Path path) throws IOException {
    if (!java.nio.file.Files.exists(path, java.nio.file.LinkOption.NOFOLLOW_LINKS)) return;
    try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(path)) {
      for (java.nio.file.Path p : (Iterable<java.nio.file.Path>)walk.sorted(java.util.Comparator.reverseOrder())::iterator) {
        java.nio.file.Files.deleteIfExists(p);
      }
    }
  }

  /** Copies [size] bytes from [in] to [out]; fails if [in] ends before. */
  public static void copy(java.io.InputStream in, int size, java.io.OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    while (size > 0) {
      int read = in.read(buffer, 0, Math.min(buffer.length, size));
      if (read < 0) throw new java.io.EOFException(size + " bytes missing");
      out.write(buffer, 0, read);
      size -= read;
    }
  }

  public static void copyDir(File from, File to) throws IOException {
    to.mkdirs();
    File[] children = from.listFiles();
    if (children == null) return;
    for (File c : children) {
      File target = new File(to, c.getName());
      if (c.isDirectory()) copyDir(c, target);
      else Files.copy(c.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /** The file and everything under it. */
  public static JBIterable<File> fileTraverser(File root) {
    List<File> all = new ArrayList<>();
    collect(root, all);
    return JBIterable.from(all);
  }

  private static void collect(File f, List<File> all) {
    all.add(f);
    File[] children = f.isDirectory() ? f.listFiles() : null;
    if (children != null) for (File c : children) collect(c, all);
  }
}
