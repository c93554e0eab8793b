package com.jetbrains.cidr.cpp.compdb

import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.OpenFileHyperlinkInfo
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.externalSystem.ExternalSystemManager
import com.jetbrains.cidr.cpp.compdb.settings.CompDBLocalSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDBSettings
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.service.notification.ExternalSystemProgressNotificationManager
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.projectImport.ProjectOpenProcessor
import com.intellij.ui.components.JBPanelWithEmptyText
import com.jetbrains.cidr.cpp.compdb.model.CompDBModel
import com.jetbrains.cidr.cpp.compdb.model.FileDoesNotExist
import com.jetbrains.cidr.cpp.compdb.model.MalformedGSON
import com.jetbrains.cidr.cpp.compdb.model.MalformedJson
import com.jetbrains.cidr.cpp.compdb.model.Success
import com.jetbrains.cidr.cpp.compdb.ui.GsonErrorFilter
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import org.junit.Assert.*
import org.junit.Test
import stubs.host.Host
import stubs.host.Typing
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JLabel

class CompDBJobsTest {
  private fun folder(vararg entries: String): Path {
    val dir = Files.createTempDirectory("compdb").toRealPath()
    Files.createDirectories(dir.resolve("src"))
    Files.writeString(dir.resolve("src/main.cpp"), "int main() { return 0; }\n")
    Files.writeString(dir.resolve("src/util.c"), "int util() { return 1; }\n")
    Files.writeString(dir.resolve("compile_commands.json"), entries.joinToString(",\n", "[\n", "\n]\n") { it.replace("DIR", dir.toString()) })
    return dir
  }

  private val main = """{ "directory": "DIR", "file": "src/main.cpp", "command": "/usr/bin/g++ -std=c++17 -DFOO=1 -c src/main.cpp" }"""
  private val util = """{ "directory": "DIR", "file": "src/util.c", "arguments": ["/usr/bin/gcc", "-O2", "-c", "src/util.c"] }"""

  private fun file(dir: Path, name: String): VirtualFile = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(name))!!

  /** The switches the C/C++ model gives [name] once the import's model update is committed. */
  private fun switches(project: Project, dir: Path, name: String, kind: OCLanguageKind = CLanguageKind.CPP): List<String>? {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
      val configuration = OCWorkspace.getInstance(project).getConfigurationsForFile(file(dir, name)).firstOrNull()
      if (configuration != null) return configuration.getCompilerSettings(kind, file(dir, name))?.compilerSwitches?.getList(CidrCompilerSwitches.Format.RAW)
      Thread.sleep(50)
    }
    return null
  }

  private fun collectOutput(): StringBuilder {
    val output = StringBuilder()
    ExternalSystemProgressNotificationManager.getInstance().addNotificationListener(object : ExternalSystemTaskNotificationListener {
      override fun onTaskOutput(id: ExternalSystemTaskId, text: String, stdOut: Boolean) { synchronized(output) { output.append(text) } }
    })
    return output
  }

  @Test
  fun `reads entries with their switches and reports broken entries and malformed files`() {
    val dir = folder(main, """{ "directory": "DIR", "file": "src/missing.cpp", "command": "/usr/bin/g++ -c src/missing.cpp" }""",
                     """{ "directory": "DIR", "file": "src/util.c" }""", util)
    val project = Host.openProjectWithProcessors(dir)
    val environment = CompDBWorkspace.getInstance(project).getCppEnvironment()
    val results = CompDBModel.createFromJson(file(dir, "compile_commands.json"), environment)
    assertTrue(results[0] is FileDoesNotExist)
    assertTrue(results[1] is MalformedJson)
    val model = (results.last() as Success).model
    assertEquals(listOf("main.cpp", "util.c"), model.commandObjects.map { it.file.name })
    assertEquals(listOf("-O2", "-c", "src/util.c"), model.commandObjects[1].arguments)

    Files.writeString(dir.resolve("compile_commands.json"), "[\n  { \"directory\": \"x\",\n")
    val malformed = CompDBModel.createFromJson(file(dir, "compile_commands.json"), environment).single() as MalformedGSON
    assertTrue(malformed.details, Regex("at line \\d+ column \\d+").containsMatchIn(malformed.details!!))
  }

  @Test
  fun `an entry of an unknown compiler is reported and the others are imported`() {
    val dir = folder(main, """{ "directory": "DIR", "file": "src/util.c", "command": "/bin/true -c src/util.c" }""")
    val output = collectOutput()
    val project = Host.openProjectWithProcessors(dir)
    assertEquals(listOf("-std=c++17", "-DFOO=1", "-c", "src/main.cpp"), switches(project, dir, "src/main.cpp"))
    assertTrue(OCWorkspace.getInstance(project).getConfigurationsForFile(file(dir, "src/util.c")).isEmpty())
    assertTrue(output.toString(), output.contains("Cannot resolve the compiler /bin/true"))
  }

  @Test
  fun `opening a folder links and imports it, the first command of a file wins`() {
    val dir = folder(main, util, """{ "directory": "DIR", "file": "src/main.cpp", "command": "/usr/bin/g++ -DSECOND -c src/main.cpp" }""")
    val output = collectOutput()
    val project = Host.openProjectWithProcessors(dir)
    assertEquals(listOf(dir.toString()), CompDBUtil.linkedProjectSettings(project).map { it.externalProjectPath })
    assertEquals(listOf("-std=c++17", "-DFOO=1", "-c", "src/main.cpp"), switches(project, dir, "src/main.cpp"))
    assertEquals(listOf("-O2", "-c", "src/util.c"), switches(project, dir, "src/util.c", CLanguageKind.C))
    assertTrue(output.toString(), output.contains("main.cpp") && output.contains("only the first one is used"))
  }

  @Test
  fun `the open processor takes only folders with a database and the load action links one`() {
    val processor = Host.extensions<ProjectOpenProcessor>("com.intellij.projectOpenProcessor", null).single { it.name == "Compilation Database" }
    val empty = Files.createTempDirectory("compdb-empty")
    assertFalse(processor.canOpenProject(LocalFileSystem.getInstance().findFileByNioFile(empty)!!))

    val dir = folder(main, util)
    val project = Host.openProject(dir)
    Host.perform(ActionManager.getInstance().getAction("CompDB.LoadProject"), project, CommonDataKeys.VIRTUAL_FILE to file(dir, "compile_commands.json"))
    assertEquals(listOf(dir.toString()), CompDBUtil.linkedProjectSettings(project).map { it.externalProjectPath })
    assertEquals(listOf("-O2", "-c", "src/util.c"), switches(project, dir, "src/util.c", CLanguageKind.C))
  }

  @Test
  fun `a changed database belongs to its linked project and the reload action imports it again`() {
    val dir = folder(main)
    val project = Host.openProjectWithProcessors(dir)
    assertNotNull(switches(project, dir, "src/main.cpp"))
    val manager = Host.extensions<ExternalSystemManager<*, *, *, *, *>>("com.intellij.externalSystemManager", null).single { it.systemId == ID } as CompDBManager
    assertEquals(dir.toString(), manager.getAffectedExternalProjectPath(dir.resolve("compile_commands.json").toString(), project))
    assertNull(manager.getAffectedExternalProjectPath(dir.resolve("src/main.cpp").toString(), project))

    Files.writeString(dir.resolve("compile_commands.json"), "[\n" + main.replace("DIR", dir.toString()) + ",\n" + util.replace("DIR", dir.toString()) + "\n]\n")
    Host.performAction("CompDB.RefreshProject", project)
    assertEquals(listOf("-O2", "-c", "src/util.c"), switches(project, dir, "src/util.c", CLanguageKind.C))
  }

  @Test
  fun `saving the database imports it again`() {
    val dir = folder(main)
    val project = Host.openProjectWithProcessors(dir)
    assertNotNull(switches(project, dir, "src/main.cpp"))
    Typing.typeInFile(project, file(dir, "compile_commands.json"), Files.size(dir.resolve("compile_commands.json")).toInt() - 3, ",\n" + util.replace("DIR", dir.toString()))
    assertEquals(listOf("-O2", "-c", "src/util.c"), switches(project, dir, "src/util.c", CLanguageKind.C))
  }

  @Test
  fun `a changed toolchain imports the linked projects again`() {
    val dir = folder(main)
    val project = Host.openProjectWithProcessors(dir)
    val imports = AtomicInteger()
    ExternalSystemProgressNotificationManager.getInstance().addNotificationListener(object : ExternalSystemTaskNotificationListener {
      override fun onStart(path: String, id: ExternalSystemTaskId) { if (path == dir.toString()) imports.incrementAndGet() }
    })
    val settings = CompDBSettings.getInstance(project)
    settings.setLinkedProjectsSettings(settings.linkedProjectsSettings)
    ApplicationManager.getApplication().invokeAndWait { CompDBLocalSettings.getInstance(project).toolchainName = "Other" }
    settings.setLinkedProjectsSettings(settings.linkedProjectsSettings)
    Host.awaitQuiet(10_000)
    assertEquals(1, imports.get())
  }

  @Test
  fun `the settings page shows the toolchain of a linked project and a hint without one`() {
    fun page(project: Project) = Host.records("com.intellij.projectConfigurable").single { it.attr("id") == "CompDBSettings" }.instance(project) as Configurable
    val unlinked = Host.openProject(Files.createTempDirectory("compdb-none"))
    assertTrue(page(unlinked).createComponent() is JBPanelWithEmptyText)

    val linked = Host.openProjectWithProcessors(folder(main))
    val form = page(linked).createComponent() as Container
    fun labels(c: Container): List<String> = c.components.flatMap { (if (it is JLabel) listOf(it.text) else emptyList()) + ((it as? Container)?.let(::labels) ?: emptyList()) }
    assertTrue(labels(form).toString(), labels(form).any { it.contains("toolchain", ignoreCase = true) })
  }

  @Test
  fun `the schema is given to compile_commands json and console errors link to the database`() {
    val dir = folder(main)
    val project = Host.openProjectWithProcessors(dir)
    val provider = Host.extensions<JsonSchemaProviderFactory>("JavaScript.JsonSchema.ProviderFactory", null)
      .flatMap { it.getProviders(project) }.single { it.name == "Compilation Database" }
    assertTrue(provider.isAvailable(file(dir, "compile_commands.json")))
    assertFalse(provider.isAvailable(file(dir, "src/main.cpp")))
    assertNotNull(provider.schemaFile)

    val filter = Host.extensions<ConsoleFilterProvider>("com.intellij.consoleFilterProvider", null)
      .flatMap { it.getDefaultFilters(project).toList() }.filterIsInstance<GsonErrorFilter>().single()
    val line = "Malformed compilation database: Unterminated object at line 3 column 7 path $[0]\n"
    val result = filter.applyFilter(line, 100)!!
    val descriptor = (result.resultItems.single().hyperlinkInfo as OpenFileHyperlinkInfo).descriptor
    assertEquals(listOf(2, 6), listOf(descriptor.line, descriptor.column))
    assertEquals("compile_commands.json", descriptor.file.name)
    assertNull(filter.applyFilter("warning at line 3 column 7\n", 100))
  }
}
