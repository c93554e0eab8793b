// Stand-in for the host platform's PathEnvironmentVariableUtil: finding executables on the PATH.
package com.intellij.execution.configurations;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PathEnvironmentVariableUtil {
  public static List<String> getPathDirs(String pathEnvVarValue) {
    List<String> result = new ArrayList<>();
    if (pathEnvVarValue == null) return result;
    for (String dir : pathEnvVarValue.split(File.pathSeparator)) if (!dir.isEmpty()) result.add(dir);
    return result;
  }

  /** The executable file named [fileBaseName] in a folder of this program's PATH, or null. */
  public static File findInPath(String fileBaseName) { return findInPath(fileBaseName, System.getenv("PATH")); }

  public static File findInPath(String fileBaseName, String pathVariableValue) {
    for (String dir : getPathDirs(pathVariableValue)) {
      File file = new File(dir, fileBaseName);
      if (file.isFile() && file.canExecute()) return file;
    }
    return null;
  }

  /** Like [findInPath], also trying the Windows executable extensions. */
  public static File findExecutableInPathOnAnyOS(String baseName) {
    for (String ext : new String[]{"", ".exe", ".bat", ".cmd"}) {
      File file = findInPath(baseName + ext);
      if (file != null) return file;
    }
    return null;
  }
}
