package com.jetbrains.cidr.execution.testing.tcatch;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkBase;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkVersion;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import org.junit.Test;
import stubs.host.Host;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.*;

/** The Catch framework as registered: which files use Catch, the scope of a whole file, test locations. */
public class CatchFrameworkTest {
  static PsiFile psi(Project project, Path path) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /** A project whose math.cpp includes a Catch header beside it and whose plain.cpp does not. */
  static Path catchProject() throws Exception {
    Path dir = Files.createTempDirectory("catch");
    Files.writeString(dir.resolve("catch.hpp"), "#pragma once\n  #define INTERNAL_CATCH_TEST( macroName, ... ) do { } while (false)\n");
    Files.writeString(dir.resolve("math.cpp"), "#include \"catch.hpp\"\nTEST_CASE(\"adds\", \"[math]\") { }\n");
    Files.writeString(dir.resolve("plain.cpp"), "#include \"plain.h\"\nint main() { return 0; }\n");
    Files.writeString(dir.resolve("plain.h"), "#define TEST_CASE(name) void f()\n");
    return dir;
  }

  @Test
  public void catchFilesTheirFileScopeAndTestLocations() throws Exception {
    Path dir = catchProject();
    Project project = Host.openProject(dir);
    CidrCatchTestFramework framework = CidrTestFrameworkBase.getInstance(CidrCatchTestFramework.class);
    PsiFile math = psi(project, dir.resolve("math.cpp"));
    assertEquals(CidrTestFrameworkVersion.AVAILABLE, framework.getFrameworkVersion(math));
    assertEquals(CidrTestFrameworkVersion.NOT_AVAILABLE, framework.getFrameworkVersion(psi(project, dir.resolve("plain.cpp"))));

    CidrTestScopeElement fileScope = framework.findTestObject(math);
    assertEquals("[#math]", fileScope.getTestPath());
    assertEquals("catch://[#math]", framework.getTestUrl(fileScope));
    CidrTestScopeElement slashed = framework.generateVirtualTestScopeElement(null, "in/out \"quoted\"", "catch");
    assertEquals("catch://\"in/out \\\"quoted\\\"\"", framework.getTestUrl(slashed));
    assertNull(framework.generateVirtualTestScopeElement(null, "adds", "gtest"));
    assertEquals(",", framework.getPatternSeparatorInCommandLine());
  }
}
