package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.psi.OCPsiFile
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import stubs.host.Host
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.nio.file.Path

class ClangIdeFacadeUtilTest {
  private val ocFile = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OCPsiFile::class.java)) { _, _, _ -> null } as OCPsiFile

  /** A project whose C/C++ model lists [sources]; [files] are written with their texts. */
  private fun project(sources: List<String>, files: Map<String, String>): Pair<Project, Path> {
    val dir = Files.createTempDirectory("lsp")
    for ((name, text) in files) {
      Files.createDirectories(dir.resolve(name).parent)
      Files.writeString(dir.resolve(name), text)
    }
    val project = Host.openProject(dir)
    val model = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    val configuration = model.addConfiguration("test", "test")
    for (source in sources) configuration.addSource(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(source))!!, CLanguageKind.CPP)
    model.commit()
    return project to dir
  }

  private fun info(util: ClangIdeFacadeUtil, project: Project, file: Path): ClangUtils.ResolveInfo? {
    val vf = LocalFileSystem.getInstance().findFileByNioFile(file)!!
    return ReadAction.compute(ThrowableComputable<ClangUtils.ResolveInfo?, RuntimeException> { util.getResolveInfoForFile(project, ocFile, vf) })
  }

  /** What the daemon context's IDE facade tells clangd of [file]. */
  private fun facadeInfo(project: Project, file: Path): ClangUtils.ResolveInfo? =
    ClangIdeFacadeImpl("test").getResolveInfoForFile(project, LocalFileSystem.getInstance().findFileByNioFile(file)!!).get()

  @Test
  fun sourceAndIncludedHeaderResolveThroughTheirRoot() {
    val (project, dir) = project(listOf("main.cpp"), mapOf("main.cpp" to "#include \"inc/shared.h\"\n", "inc/shared.h" to "int f();\n",
                                                            "inc/lonely.h" to "int g();\n"))
    val source = facadeInfo(project, dir.resolve("main.cpp"))!!
    assertEquals(dir.resolve("main.cpp").toString(), source.rootFile.path)
    assertEquals(CLanguageKind.CPP, source.languageKind)
    assertFalse(source.isGuessed)
    assertNotNull(source.configuration)
    val header = facadeInfo(project, dir.resolve("inc/shared.h"))!!
    assertEquals(dir.resolve("main.cpp").toString(), header.rootFile.path)
    assertEquals(CLanguageKind.CPP, header.languageKind)
    assertNull(facadeInfo(project, dir.resolve("inc/lonely.h")))
  }

  @Test
  fun headerRootTakesTheCommonerSourceKindWithTiesToCAndCMakeProbesLeftOut() {
    val files = mapOf("api.h" to "", "a.c" to "", "B.C" to "", "main.cpp" to "", "x.cxx" to "",
                      "build/1/CMakeCXXCompilerId.cpp" to "", "build/2/CMakeCXXCompilerId.cpp" to "")
    val (project, dir) = project(listOf("api.h"), files)
    assertEquals(CLanguageKind.C, info(ClangIdeFacadeUtil(), project, dir.resolve("api.h"))!!.languageKind)

    val (project2, dir2) = project(listOf("api.h"), files + ("lib.CC" to ""))
    assertEquals(CLanguageKind.CPP, info(ClangIdeFacadeUtil(), project2, dir2.resolve("api.h"))!!.languageKind)

    // No C or C++ source at all: the header keeps the kind of its extension and nothing is cached.
    val util = ClangIdeFacadeUtil()
    val (project3, dir3) = project(listOf("api.h"), mapOf("api.h" to ""))
    assertEquals(CLanguageKind.C, info(util, project3, dir3.resolve("api.h"))!!.languageKind)
    Files.writeString(dir3.resolve("one.cpp"), "")
    assertEquals(CLanguageKind.CPP, info(util, project3, dir3.resolve("api.h"))!!.languageKind)
  }
}
