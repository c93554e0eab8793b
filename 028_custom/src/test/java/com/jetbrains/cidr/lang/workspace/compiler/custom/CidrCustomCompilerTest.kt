package com.jetbrains.cidr.lang.workspace.compiler.custom

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.CompilerInfo
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKindProvider
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.lang.workspace.compiler.TempFilesPool
import com.jetbrains.jsonSchema.ide.JsonSchemaService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.awt.Container
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JCheckBox

class CidrCustomCompilerTest {
  private val dir: Path = Files.createTempDirectory("custom").toRealPath()
  private val project = Host.openProject(dir)
  private val service = project.getService(CidrCustomCompilerService::class.java)
  private val exe = dir.resolve("bin/xcc")

  private val twoCompilers = """
    compilers:
      - description: XCC for C
        match-compiler-exe: (.*/)?xcc
        match-args: -m small
        defines:
          __SIZEOF_INT__: 2
          VERSION: 3
        include-dirs: [ "${'$'}{compiler-exe-dir}/../include", "${'$'}{project-path}/sys" ]
        code-insight-target-name: x16-none-elf
      - description: XCC for C++
        match-compiler-exe: .*/XCC
        match-language: c++
        match-sources: .*\.cxx
        defines: [ BIG ]
        defines-text: |
          #define __cplusplus 201703L
  """.trimIndent()

  private fun useDefinitions(text: String) {
    Files.writeString(dir.resolve("compilers.yaml"), text)
    service.setParameters(true, "compilers.yaml")
  }

  private fun collect(kind: OCLanguageKind, vararg args: String): CompilerInfo =
    CidrCustomCompilerKind.INSTANCE.getCompilerInstance(project, exe.toFile(), dir.toFile(), CidrToolEnvironment(), TempFilesPool())
      .collectInfo(kind, CidrCompilerSwitches(args.toList()))

  private fun output(block: () -> Unit): String {
    val out = System.out
    val buffer = ByteArrayOutputStream()
    System.setOut(PrintStream(buffer, true))
    try { block() } finally { System.setOut(out) }
    return buffer.toString()
  }

  @Test
  fun showCompilerInfoForAConfiguredFilePrintsTheMatchedDefinition() {
    useDefinitions(twoCompilers)
    Files.writeString(dir.resolve("main.c"), "int main() { return 0; }\n")
    val main = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.c"))!!
    val model = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    model.addConfiguration("main", "main").getLanguageCompilerSettings(CLanguageKind.C).apply {
      setCompiler(OCCompilerResolver.resolve(project, exe, CidrToolEnvironment()), exe.toFile(), dir.toFile())
      setCompilerSwitches(CidrCompilerSwitches(listOf("-DLOCAL=1", "-Iinc", "-m", "small", "-c", "main.c")))
    }
    model.getConfigurationById("main").addSource(main, CLanguageKind.C)
    model.commit()
    FileEditorManager.getInstance(project).openFile(main, true)
    val text = output { Host.performAction("ShowCompilerInfoForFile", project) }
    assertTrue(text, text.contains("Compiler kind: Custom Defined Compiler"))
    assertTrue(text, text.contains("#define VERSION 3\n") && text.contains("#define LOCAL 1\n"))
    assertTrue(text, text.contains("Header search path: built-in $dir/bin/../include\n"))
    assertTrue(text, text.contains("Header search path: built-in $dir/sys\n") && text.contains("Header search path: inc\n"))
    assertTrue(text, text.contains("Custom Compiler: XCC for C\n"))
  }

  @Test
  fun detectionMatchesTheExecutableOnlyWhenEnabled() {
    useDefinitions(twoCompilers)
    val resolver = Host.extensions<OCCompilerResolver>(OCCompilerResolver.EP_NAME, project).filterIsInstance<CidrCustomCompilerKindResolver>().single()
    val provider = Host.extensions<OCCompilerKindProvider>(OCCompilerKindProvider.EP_NAME, null).single()
    assertSame(CidrCustomCompilerKind.INSTANCE, resolver.resolveOrNull(exe, CidrToolEnvironment()))
    assertSame(CidrCustomCompilerKind.INSTANCE, provider.compilerByCmakeId("GNU", project, "C:\\tools\\XCC"))
    assertNull(resolver.resolveOrNull(Path.of("/usr/bin/gcc"), CidrToolEnvironment()))
    service.setParameters(false, "compilers.yaml")
    assertNull(resolver.resolveOrNull(exe, CidrToolEnvironment()))
  }

  @Test
  fun malformedOrMissingDefinitionsAreReported() {
    val resolver = Host.extensions<OCCompilerResolver>(OCCompilerResolver.EP_NAME, project).filterIsInstance<CidrCustomCompilerKindResolver>().single()
    useDefinitions("compilers:\n  - description: a\n    defines: [A\n")
    val text = output { assertNull(resolver.resolveOrNull(exe, CidrToolEnvironment())) }
    assertTrue(text, text.contains("[notification ERROR] Custom compiler: The custom compiler definitions file cannot be parsed"))
    assertEquals(listOf("The custom compiler definitions file cannot be parsed"), collect(CLanguageKind.C).warnings)
    useDefinitions("compilers:\n  - match-compiler-exe: (xcc\n")
    assertEquals(listOf("Bad regular expression in the custom compiler definitions file: (xcc"), collect(CLanguageKind.C).warnings)
    useDefinitions("other: 1\n")
    assertEquals(listOf("The custom compiler definitions file cannot be parsed"), collect(CLanguageKind.C).warnings)
    useDefinitions("")
    assertEquals(listOf("The custom compiler definitions file has no compilers"), collect(CLanguageKind.C).warnings)
    useDefinitions("compilers:\n  - match-language: fortran\n")
    assertEquals(listOf("The custom compiler definitions file cannot be read: RuntimeException"), collect(CLanguageKind.C).warnings)
    service.setParameters(true, "missing.yaml")
    assertEquals(listOf("The custom compiler definitions file is not found: $dir/missing.yaml"), collect(CLanguageKind.C).warnings)
  }

  @Test
  fun compilerInfoComesFromTheFirstDefinitionThatMatchesLanguageArgsAndSources() {
    useDefinitions(twoCompilers)
    val c = collect(CLanguageKind.C, "-D__SIZEOF_INT__=4", "-DONLY", "-c", "-m", "small", "a.c")
    assertEquals(setOf("#define __SIZEOF_INT__ 2", "#define ONLY", "#define VERSION 3"), c.defines.toSet())
    assertEquals(2.toShort(), c.features[OCCompilerFeatures.SIZEOF_INT])
    assertEquals("x16-none-elf", c.features[OCCompilerFeatures.CLANG_TARGET])
    assertTrue(collect(CLanguageKind.C, "-m", "large", "a.c").warnings.single().startsWith("No custom compiler definition matches"))

    val upper = dir.resolve("bin/XCC")
    val cpp = CidrCustomCompilerKind.INSTANCE.getCompilerInstance(project, upper.toFile(), dir.toFile(), CidrToolEnvironment(), TempFilesPool())
    val info = cpp.collectInfo(CLanguageKind.CPP, CidrCompilerSwitches(listOf("src\\b.CXX")))
    assertEquals(setOf("#define BIG", "#define __cplusplus 201703L"), info.defines.toSet())
    assertEquals(201703L, info.features[OCCompilerFeatures.CPP_STANDARD_VERSION])
    assertTrue(cpp.collectInfo(CLanguageKind.CPP, CidrCompilerSwitches(listOf("b.cpp"))).warnings.single().startsWith("No custom"))
  }

  @Test
  fun switchBuilderWritesOnlyIncludesAndMacros() {
    val kind = Host.extensions<OCCompilerKindProvider>(OCCompilerKindProvider.EP_NAME, null).single().compilerKinds.single()
    val switches = kind.getSwitchBuilder(CidrSwitchBuilder())
      .withIncludePath("/a").withSystemIncludePath("/b").withQuoteIncludePath("/c").withFrameworkSearchPath("/f")
      .withMacro("E", "").withMacro("N", null).withMacro("V", "2").withUndefMacro("U").withOptimizationLevel(2)
      .build()
    assertEquals(listOf("-I/a", "-I/b", "-I/c", "-DE=1", "-DN", "-DV=2"), switches.getList(CidrCompilerSwitches.Format.RAW))
  }

  @Test
  fun settingsPageStoresTheDefinitionsFileAndChecksThatItExists() {
    Files.writeString(dir.resolve("compilers.yaml"), twoCompilers)
    val page = Host.extensions<Configurable>("com.intellij.projectConfigurable", project).filterIsInstance<CidrCustomCompilerConfigurable>().single()
    val form = page.createComponent()
    page.reset()
    val checkBox = components(form).filterIsInstance<JCheckBox>().single()
    val field = components(form).filterIsInstance<TextFieldWithBrowseButton>().single()
    assertTrue(!checkBox.isSelected && !field.isEnabled)
    checkBox.isSelected = true
    field.textField.text = "$dir/none.yaml"
    assertTrue(field.isEnabled)
    assertEquals("File not found", field.textField.toolTipText)
    field.textField.text = "$dir/compilers.yaml"
    assertNull(field.textField.toolTipText)
    assertTrue(page.isModified)
    page.apply()
    assertTrue(service.isEnabled && !page.isModified)
    assertEquals("$dir/compilers.yaml", service.customDefinitionPath)
    page.disposeUIResources()
  }

  @Test
  fun theDefinitionsFileGetsTheSchema() {
    useDefinitions(twoCompilers)
    Files.writeString(dir.resolve("other.yaml"), "compilers: []\n")
    val schemas = JsonSchemaService.get(project)
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("compilers.yaml"))!!
    val schema = schemas.getSchemaFilesForFile(file).single()
    assertEquals("clion-custom-compilers-definition.json", schema.name)
    assertTrue(String(schema.contentsToByteArray()).contains("\"match-compiler-exe\""))
    assertEquals(emptyList<Any>(), schemas.getSchemaFilesForFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("other.yaml"))!!))
  }

  private fun components(c: Container): List<java.awt.Component> = c.components.flatMap { listOf(it) + if (it is Container) components(it) else emptyList() }
}
