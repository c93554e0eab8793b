// Stand-in for the C/C++ engine's CidrTestFrameworkBase: a C/C++ test framework, registered as cidr.testFramework.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CidrTestFrameworkBase {
  public static final ExtensionPointName<CidrTestFrameworkBase> EP_NAME = ExtensionPointName.create("cidr.testFramework");
  private static final Pattern INCLUDE = Pattern.compile("^\\s*#\\s*include\\s*[<\"]([^>\"]+)[>\"]", Pattern.MULTILINE);
  private static final List<Path> SYSTEM_INCLUDE_DIRS = List.of(Path.of("/usr/include"), Path.of("/usr/local/include"));
  private final String myName;

  protected CidrTestFrameworkBase(String name) { myName = name; }

  public String getName() { return myName; }

  public static <T extends CidrTestFrameworkBase> T getInstance(Class<T> frameworkClass) {
    for (CidrTestFrameworkBase framework : EP_NAME.getExtensionList()) {
      if (frameworkClass.isInstance(framework)) return frameworkClass.cast(framework);
    }
    throw new IllegalStateException("test framework " + frameworkClass.getName() + " is not registered");
  }

  /** Runs [computation] over the symbols of [project]; the host has them at hand at once. */
  public static <T> T getFromSymbols(boolean waitForSymbols, Project project, Computable<T> computation) { return computation.compute(); }

  public abstract String getProtocolPrefix();

  /** Accepts the files whose own tests and those of the headers they include are all taken: the project's own files. */
  public com.intellij.openapi.util.Condition<VirtualFile> isPotentialTestHolderRoot(Project project) {
    String base = project.getBasePath();
    return file -> file != null && base != null && file.isInLocalFileSystem() && file.toNioPath().startsWith(Path.of(base));
  }

  public abstract String getPatternSeparatorInCommandLine();

  public CidrTestFrameworkVersion getFrameworkVersion(PsiFile file) { return createFrameworkVersionDirectly(file); }

  protected abstract CidrTestFrameworkVersion createFrameworkVersionDirectly(PsiFile file);

  /** Available when [file], or a header it includes (found beside it or in the system include folders), defines [macro]. */
  protected CidrTestFrameworkVersion getFrameworkVersionUsingImportedMacro(PsiFile file, String macro) {
    VirtualFile virtualFile = file.getVirtualFile();
    Path path = virtualFile == null || !virtualFile.isInLocalFileSystem() ? null : virtualFile.toNioPath();
    return definesMacro(file.getText(), path == null ? null : path.getParent(), macro, 3)
           ? CidrTestFrameworkVersion.AVAILABLE : CidrTestFrameworkVersion.NOT_AVAILABLE;
  }

  private static boolean definesMacro(String text, Path dir, String macro, int depth) {
    if (Pattern.compile("^\\s*#\\s*define\\s+" + Pattern.quote(macro) + "\\b", Pattern.MULTILINE).matcher(text).find()) return true;
    if (depth == 0) return false;
    Matcher m = INCLUDE.matcher(text);
    while (m.find()) {
      for (Path base : dir == null ? SYSTEM_INCLUDE_DIRS : List.of(dir, SYSTEM_INCLUDE_DIRS.get(0), SYSTEM_INCLUDE_DIRS.get(1))) {
        Path header = base.resolve(m.group(1));
        if (!Files.isRegularFile(header)) continue;
        try {
          if (definesMacro(Files.readString(header), header.getParent(), macro, depth - 1)) return true;
        }
        catch (IOException | java.io.UncheckedIOException ignored) {
        }
        break;
      }
    }
    return false;
  }
}
