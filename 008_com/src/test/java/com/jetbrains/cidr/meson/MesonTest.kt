package com.jetbrains.cidr.meson

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.task.ProjectTaskManager
import com.intellij.task.impl.ProjectModelBuildTaskImpl
import com.jetbrains.cidr.lang.CUDALanguageKind
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import com.jetbrains.cidr.meson.execution.build.MesonBuildConfiguration
import com.jetbrains.cidr.meson.execution.build.MesonBuildTargetConfiguration
import com.jetbrains.cidr.meson.instance.MesonCommand
import com.jetbrains.cidr.meson.instance.MesonRunner
import com.jetbrains.cidr.meson.instance.options.MesonOptionsCommand
import com.jetbrains.cidr.meson.instance.runMesonAsync
import com.jetbrains.cidr.meson.project.MesonModelManager
import com.jetbrains.cidr.meson.psi.MesonFile
import com.jetbrains.cidr.meson.psi.MesonFunctionExpression
import com.jetbrains.cidr.meson.psi.util.getFunctionName
import com.jetbrains.cidr.meson.toolwindow.tree.MesonCommandsTree
import com.jetbrains.cidr.meson.toolwindow.tree.MesonCommandsTreeAction
import com.jetbrains.cidr.meson.wizard.project.MesonProjectGenerator
import com.jetbrains.cidr.meson.wizard.project.MesonProjectGeneratorLanguage
import com.jetbrains.cidr.meson.wizard.project.MesonProjectGeneratorProjectCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import stubs.host.psi.Annotating
import stubs.host.psi.Formatting
import stubs.host.psi.LanguageSupport
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import javax.swing.tree.DefaultMutableTreeNode
import kotlinx.coroutines.runBlocking

class MesonTest {
  private val dir: Path = Files.createTempDirectory("meson")

  private val buildFile = """
    project('demo', 'c')
    lib = static_library('util', 'util.c')
    exe = executable('app', 'main.c', link_with : lib)
    if get_option('buildtype') == 'debug' and not (1 + 2 * 3 > 6)
    message(f'@exe@ is built'.format())
    endif
  """.trimIndent() + "\n"

  private fun write(name: String, text: String): Path = dir.resolve(name).also { Files.writeString(it, text) }

  private fun psi(name: String, text: String): PsiFile {
    val project = Host.openProject(dir)
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(write(name, text))!!)!!
  }

  @Test
  fun buildFileParsesAndSyntaxErrorsAreReported() {
    val file = psi("meson.build", buildFile)
    assertTrue(file is MesonFile)
    assertEquals(emptyList<String>(), LanguageSupport.errors(file).map { it.errorDescription })
    assertEquals(listOf("project", "static_library", "executable", "get_option", "message", "format"),
                 PsiTreeUtil.findChildrenOfType(file, MesonFunctionExpression::class.java).map { it.getFunctionName() })
    assertEquals(buildFile, file.text)

    val broken = psi("broken/meson.build".also { Files.createDirectories(dir.resolve("broken")) }, "executable('app', 'main.c'\nx = 1\n")
    assertTrue(LanguageSupport.errors(broken).isNotEmpty())
  }

  @Test
  fun lexerKeepsStringsReferencesAndLineEndsApart() {
    fun tokens(text: String): List<String> {
      val lexer = com.jetbrains.cidr.meson.psi.MesonLexer()
      lexer.start(text, 0, text.length, 0)
      val result = ArrayList<String>()
      while (lexer.tokenType != null) {
        if (lexer.tokenType != com.intellij.psi.TokenType.WHITE_SPACE) result += "${lexer.tokenType}:${text.substring(lexer.tokenStart, lexer.tokenEnd)}"
        lexer.advance()
      }
      return result
    }
    assertEquals(listOf("id:x", "not in:not in", "[:[", "integer_literal:0x1F", ",:,", "quote:'", "string_literal:a\\'b ",
                        "reference_start:@", "format_reference_id:v", "reference_end:@", "quote:'", "]:]", "EOL:\n",
                        "formatted_string_start:f'", "reference_start:@", "variable_reference_id:w", "reference_end:@",
                        "string_literal:@", "quote:'", "triple_quote:'''", "raw_string_literal:a\n'b", "triple_quote:'''",
                        "comment:# c", "EOF:"),
                 tokens("x not in [0x1F,\n 'a\\'b @v@']\nf'@w@@' '''a\n'b''' # c"))
  }

  @Test
  fun tokensAreHighlightedAndCallsAnnotated() {
    val file = psi("meson.build", buildFile)
    val highlights = LanguageSupport.highlight(file).associate { (text, keys) -> text to keys.map { it.externalName } }
    assertTrue(highlights["if"].toString(), highlights["if"]!!.any { it.contains("KEYWORD") })
    val annotations = Annotating.annotate(file).associate { it.text to it.key?.externalName }
    assertTrue(annotations["executable"]!!.endsWith("FUNCTION_CALL"))
    assertTrue(annotations["format"]!!.endsWith("METHOD_CALL"))
    assertTrue(annotations["link_with"]!!.endsWith("KEY"))

    val options = psi("meson.options", "option('a', type : 'boolean')\nexecutable('x', 'y.c')\n")
    assertEquals(listOf("executable('x', 'y.c')"), Annotating.annotate(options).filter { it.severity.name == "ERROR" }.map { it.text })
  }

  @Test
  fun formatterSpacesOperatorsAndIndentsBodies() {
    val file = psi("meson.build", "x=executable('app','main.c',install:true)\nif x==1\nmessage( 'a' )\nendif\n")
    assertEquals("x = executable('app', 'main.c', install : true)\nif x == 1\n    message('a')\nendif\n", Formatting.format(file))
  }

  @Test
  fun structureViewListsTargets() {
    val file = psi("meson.build", buildFile)
    assertEquals("meson.build\n  app\n  util\n", LanguageSupport.structure(file))
  }

  /** A stand-in meson: records its arguments, and on `setup DIR` writes the introspection files of two targets. */
  private fun fakeMeson(): Path {
    val info = Files.createDirectories(dir.resolve("info"))
    Files.writeString(info.resolve("meson-info.json"), """
      {"meson_version": {"major": 1, "minor": 3, "patch": 2}, "error": false,
       "introspection": {"version": {"major": 1, "minor": 0, "patch": 0},
                         "information": {"targets": {"file": "intro-targets.json"}, "compilers": {"file": "intro-compilers.json"}}}}
    """.trimIndent())
    val gcc = "/usr/bin/gcc"
    fun target(name: String, id: String, type: String, out: String, src: String) = """
      {"name": "$name", "id": "$id", "type": "$type", "filename": ["$dir/buildDir/$out"],
       "target_sources": [{"language": "c", "compiler": ["$gcc"], "parameters": ["-O0", "-DX=1"],
                           "sources": ["$dir/$src"], "generated_sources": []}]}"""
    Files.writeString(info.resolve("intro-targets.json"),
                      "[" + target("util", "util@sta", "static library", "libutil.a", "util.c") + "," +
                      target("app", "app@exe", "executable", "app", "main.c") + "]")
    Files.writeString(info.resolve("intro-compilers.json"),
                      """{"host": {"c": {"id": "gcc", "exelist": ["$gcc"]}}, "build": {"c": {"id": "gcc", "exelist": ["$gcc"]}}}""")
    val script = dir.resolve("fake-meson")
    Files.writeString(script, """
      #!/bin/sh
      echo "${'$'}@" >> "$dir/meson-calls"
      if [ "${'$'}1" = setup ]; then mkdir -p "${'$'}2/meson-info" && cp "$info"/* "${'$'}2/meson-info/"; fi
    """.trimIndent() + "\n")
    Files.setPosixFilePermissions(script, PosixFilePermissions.fromString("rwxr-xr-x"))
    return script
  }

  private fun importedProject(): com.intellij.openapi.project.Project {
    write("meson.build", buildFile)
    write("util.c", "int util(void) { return 42; }\n")
    write("main.c", "int util(void);\nint main(void) { return util() == 42 ? 0 : 1; }\n")
    val fake = fakeMeson()
    val project = Host.openProjectWithProcessors(dir)
    MesonUtil.linkedProjectSettings(project).single().profile().mesonExecutable = fake.toString()
    Host.performAction("Meson.RefreshProject", project)
    return project
  }

  @Test
  fun importRunsSetupAndReadsTheIntrospectionIntoTargets() {
    val project = importedProject()
    assertTrue(Files.readAllLines(dir.resolve("meson-calls")).last().startsWith("setup buildDir"))
    val targets = MesonModelManager.getInstance(project).targets
    assertEquals(listOf("util", "app", "all"), targets.map { it.name })
    val app = targets[1].buildConfigurations.single() as MesonBuildTargetConfiguration
    assertEquals(MesonBuildConfiguration.Type.Executable, app.type)
    assertEquals("$dir/buildDir/app", app.outputFile)
    assertTrue(targets[1].isExecutable)
    assertTrue(!targets[0].isExecutable)
    // The model change regenerates the run configurations: one for the executable target.
    val runManager = com.intellij.execution.RunManager.getInstance(project)
    val deadline = System.currentTimeMillis() + 10_000
    while (runManager.allConfigurationsList.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
    assertEquals(listOf("app"), runManager.allConfigurationsList.map { it.name })
  }

  @Test
  fun introspectionVersionIsCheckedAndCompilersAreOptional() {
    fakeMeson()
    val info = dir.resolve("info")
    val infoJson = Files.readString(info.resolve("meson-info.json"))
    Files.delete(info.resolve("intro-compilers.json"))
    val introspection = com.jetbrains.cidr.meson.project.resolver.model.MesonIntrospection.parse(info)
    assertEquals(null, introspection.compilers)
    assertEquals(listOf("util", "app"), introspection.targets.targets.map { it.name })
    Files.writeString(info.resolve("meson-info.json"), infoJson.replace("\"major\": 1, \"minor\": 0", "\"major\": 2, \"minor\": 0"))
    val error = runCatching { com.jetbrains.cidr.meson.project.resolver.model.MesonIntrospection.parse(info) }.exceptionOrNull()
    assertTrue(error.toString(), error is com.jetbrains.cidr.meson.project.resolver.MesonModelException && error.message!!.contains("2.0.0"))
  }

  @Test
  fun cudaSourcesOfATargetAreConfiguredWithTheCudaCompiler() {
    write("meson.build", "project('demo', 'cuda')\nexecutable('app', 'kernel.cu')\n")
    write("kernel.cu", "__global__ void kernel() {}\nint main() { return 0; }\n")
    val fake = fakeMeson()
    val nvcc = "/usr/bin/nvcc"
    Files.writeString(dir.resolve("info/intro-targets.json"), """
      [{"name": "app", "id": "app@exe", "type": "executable", "filename": ["$dir/buildDir/app"],
        "target_sources": [{"language": "cuda", "compiler": ["$nvcc"], "parameters": ["-O0"],
                            "sources": ["$dir/kernel.cu"], "generated_sources": []}]}]""")
    Files.writeString(dir.resolve("info/intro-compilers.json"),
                      """{"host": {"cuda": {"id": "nvcc", "exelist": ["$nvcc"]}}, "build": {"cuda": {"id": "nvcc", "exelist": ["$nvcc"]}}}""")
    val project = Host.openProjectWithProcessors(dir)
    MesonUtil.linkedProjectSettings(project).single().profile().mesonExecutable = fake.toString()
    Host.performAction("Meson.RefreshProject", project)
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("kernel.cu"))!!
    val deadline = System.currentTimeMillis() + 10_000
    while (OCResolveConfigurations.getPreselectedConfiguration(file, project) == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
    assertEquals(nvcc, OCResolveConfigurations.getPreselectedConfiguration(file, project)?.getCompilerSettings(CUDALanguageKind.CUDA, file)?.compilerExecutable?.path)
  }

  @Test
  fun buildingATargetRunsMesonCompileForIt() {
    val project = importedProject()
    val app = MesonModelManager.getInstance(project).targets.first { it.name == "app" }.buildConfigurations.single()
    val result = ProjectTaskManager.getInstance(project).run(ProjectModelBuildTaskImpl(app, true)).blockingGet(60_000)
    assertTrue(result != null && !result.hasErrors())
    assertTrue(Files.readAllLines(dir.resolve("meson-calls")).last().matches(Regex("compile app -j \\d+")))
  }

  @Test
  fun extraParametersOfASharedCommandApplyToOneLaunchOnly() {
    val project = importedProject()
    val environment = MesonWorkspace.getInstance(project).createEnvironment(null)
    val meson = MesonUtil.linkedProjectSettings(project).single().profile().mesonExecutable
    repeat(2) {
      runBlocking { runMesonAsync(MesonRunner.Parameters(project, environment, dir, meson, MesonCommand.Test, listOf("--verbose"))).exitCode.await() }
    }
    assertEquals(listOf("test --verbose", "test --verbose"), Files.readAllLines(dir.resolve("meson-calls")).takeLast(2))
  }

  @Test
  fun toolWindowTreeOffersCommandsOfTheModel() {
    val project = importedProject()
    val tree = MesonCommandsTree(project)
    tree.updateCurrentTargets(MesonModelManager.getInstance(project).state)
    java.awt.EventQueue.invokeAndWait { }
    val texts = ArrayList<String?>()
    val nodes = (tree.model.root as DefaultMutableTreeNode).depthFirstEnumeration()
    while (nodes.hasMoreElements()) (nodes.nextElement() as DefaultMutableTreeNode).userObject.let { (it as? MesonCommandsTreeAction)?.let { a -> texts += a.text } }
    assertTrue(texts.toString(), texts.contains("Build app") && texts.contains("Build util"))
  }

  @Test
  fun settingsPageOfALinkedProjectShowsItsFields() {
    val project = importedProject()
    val buffer = java.io.ByteArrayOutputStream()
    val out = System.out
    System.setOut(java.io.PrintStream(buffer, true))
    try { Host.performAction("Meson.OpenSettings", project) } finally { System.setOut(out) }
    assertTrue(buffer.toString(), buffer.toString().contains("[host]   Meson executable"))
  }

  @Test
  fun setupOptionsAreParsed() {
    val options = MesonOptionsCommand.safelyParseOptions("--buildtype=release --native-file n.ini -Dfoo=bar")!!
    assertEquals(MesonOptionsCommand.BuildType.RELEASE, options.buildType)
    assertEquals("n.ini", options.nativeFile)
    assertEquals(null, options.backend)
    assertEquals(MesonOptionsCommand.Backend.UNKNOWN, MesonOptionsCommand.safelyParseOptions("--backend=foo")!!.backend)
  }

  @Test
  fun newProjectGeneratorWritesBuildFileAndSource() {
    val project = Host.openProject(dir)
    val generator = MesonProjectGenerator()
    generator.languageProperty.set(MesonProjectGeneratorLanguage.C)
    val base = LocalFileSystem.getInstance().findFileByNioFile(dir)!!
    MesonProjectGeneratorProjectCreator.generateProject(project, generator, base)
    val text = Files.readString(dir.resolve("meson.build"))
    assertTrue(text, text.startsWith("project('${dir.fileName}', 'c',") && text.contains("'c_std=c11'"))
    assertTrue(Files.readString(dir.resolve("main.c")).contains("int main"))
  }
}
