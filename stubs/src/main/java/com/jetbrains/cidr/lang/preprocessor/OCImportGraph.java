// Stand-in for the C/C++ engine's OCImportGraph: which compiled sources (roots) include a file. Roots are the sources
// of the configurations in OCWorkspace; includes are the #include lines, found next to the including file or in
// the project folder.
package com.jetbrains.cidr.lang.preprocessor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OCImportGraph {
  private static final Pattern INCLUDE = Pattern.compile("(?m)^\\s*#\\s*(?:include|import|include_next)\\s*[\"<]([^\">]+)[\">]");
  private final Project myProject;

  private OCImportGraph(Project project) { myProject = project; }

  public static OCImportGraph getInstance(Project project) { return new OCImportGraph(project); }

  /** The roots that are [file] or include it, directly or through other files; the stand-in always walks the whole
   * graph, whatever [quick] says. */
  public Collection<VirtualFile> findAllRootsThatInclude(VirtualFile file, boolean quick) {
    Path target = Paths.get(file.getPath()).toAbsolutePath().normalize();
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile root : OCWorkspace.getInstance(myProject).getSourceFiles()) {
      if (reaches(Paths.get(root.getPath()), target)) result.add(root);
    }
    return result;
  }

  private boolean reaches(Path root, Path target) {
    Set<Path> seen = new HashSet<>();
    Deque<Path> queue = new ArrayDeque<>();
    queue.add(root);
    while (!queue.isEmpty()) {
      Path current = queue.poll();
      if (!seen.add(current)) continue;
      if (current.equals(target)) return true;
      String text;
      try {
        text = Files.readString(current);
      }
      catch (IOException | RuntimeException e) {
        continue;
      }
      Matcher m = INCLUDE.matcher(text);
      while (m.find()) {
        for (Path dir : new Path[]{current.getParent(), myProject.getBasePath() == null ? null : Paths.get(myProject.getBasePath())}) {
          if (dir == null) continue;
          Path included = dir.resolve(m.group(1)).toAbsolutePath().normalize();
          if (Files.isRegularFile(included)) {
            queue.add(included);
            break;
          }
        }
      }
    }
    return false;
  }
}
