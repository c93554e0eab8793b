// Stand-in for the host platform's FileUtilRt: path helpers.
package com.intellij.openapi.util.io;
import java.util.List;
import java.util.ArrayList;
import java.nio.file.Path;
import java.nio.file.Files;
import java.io.IOException;
import java.io.File;

public class FileUtilRt {

  public static boolean filesEqual(java.io.File file1, java.io.File file2) {
    if (file1 == null || file2 == null) return file1 == file2;
    return file1.toPath().toAbsolutePath().normalize().equals(file2.toPath().toAbsolutePath().normalize());
  }
  public static String toSystemIndependentName(String path) { return path.replace('\\', '/'); }

  public static String toSystemDependentName(String path) { return path.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar); }

  public static String getTempDirectory() { return System.getProperty("java.io.tmpdir"); }

  public static boolean extensionEquals(String fileName, String extension) {
    int dot = fileName.lastIndexOf('.');
    return dot >= 0 && fileName.substring(dot + 1).equalsIgnoreCase(extension);
  }

  public static List<String> splitPath(String path, char separator) {
    List<String> result = new ArrayList<>();
    for (String s : path.split(java.util.regex.Pattern.quote(String.valueOf(separator)))) if (!s.isEmpty()) result.add(s);
    return result;
  }

  /** [targetPath] relative to [basePath], both using [separator]; null when they share no root. */
  public static String getRelativePath(String basePath, String targetPath, char separator) {
    List<String> base = splitPath(basePath, separator), target = splitPath(targetPath, separator);
    if (basePath.startsWith(String.valueOf(separator)) != targetPath.startsWith(String.valueOf(separator))) return null;
    int i = 0;
    while (i < base.size() && i < target.size() && base.get(i).equals(target.get(i))) i++;
    StringBuilder sb = new StringBuilder();
    for (int j = i; j < base.size(); j++) sb.append("..").append(separator);
    for (int j = i; j < target.size(); j++) sb.append(target.get(j)).append(separator);
    if (sb.length() > 0) sb.setLength(sb.length() - 1);
    return sb.length() == 0 ? "." : sb.toString();
  }

  public static boolean createIfNotExists(File file) {
    try {
      if (file.exists()) return true;
      File parent = file.getParentFile();
      if (parent != null) parent.mkdirs();
      return file.createNewFile();
    }
    catch (IOException e) {
      return false;
    }
  }

  public static void deleteRecursively(Path path) throws IOException {
    if (!Files.exists(path, java.nio.file.LinkOption.NOFOLLOW_LINKS)) return;
    if (Files.isDirectory(path, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
      try (var list = Files.list(path)) {
        for (Path p : list.toList()) deleteRecursively(p);
      }
    }
    Files.delete(path);
  }

  public static boolean delete(File file) {
    try {
      deleteRecursively(file.toPath());
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  public static String toSystemDependentName(String path, char separator) { return path.replace('/', separator).replace('\\', separator); }
}
