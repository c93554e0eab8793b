package com.jetbrains.cidr.cpp.makefile

import com.intellij.openapi.components.service
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.service.project.ProjectDataManager
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.execution.RunManager
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfigurationType
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildConfiguration
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildManager
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildTarget
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalToolConfiguration
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildConfiguration
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTarget
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTargetsManager
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileExternalConfiguration
import com.jetbrains.cidr.cpp.makefile.settings.MakefileProjectSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsAdapter
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsListener
import com.jetbrains.cidr.cpp.makefile.ui.MakefileConfigurable
import java.awt.EventQueue
import com.jetbrains.cidr.external.system.model.ExternalModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.BuildTargets
import stubs.host.Host
import stubs.host.ProjectFixes
import stubs.host.RunConfigurations
import java.nio.file.Files
import java.nio.file.Path

class MakefileProjectTest {
  private fun open(vararg files: Pair<String, String>): Project {
    val dir = Files.createTempDirectory("makefile").toRealPath()
    for ((name, text) in files) Files.writeString(dir.resolve(name), text)
    return Host.openProjectWithProcessors(dir)
  }

  /** Loads the project the way its status fix does: through the Makefile. */
  private fun load(project: Project) =
    ProjectFixes.performFirst(project, LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.basePath!!, "Makefile")))

  private fun switchesByFile(project: Project): Map<String, List<String>> =
    ProjectDataManager.getInstance().getExternalProjectsData(project, MakefileUtil.ID)
      .flatMap { ExternalSystemApiUtil.findAll(it.externalProjectStructure!!, ProjectKeys.MODULE) }
      .flatMap { ExternalSystemApiUtil.findAll(it, ExternalModule.OC_MODULE_KEY) }
      .flatMap { it.data.resolveConfigurations }
      .flatMap { it.fileConfigurations }
      .associate { it.file.name to it.compilerSwitches.orEmpty() }

  private val twoFiles = arrayOf(
    "Makefile" to """
      |CFLAGS = -Wall -DGREETING=1
      |all: app
      |app: main.o util.o
      |	cc -o app main.o util.o
      |main.o: main.c
      |	cc ${'$'}(CFLAGS) -c main.c -o main.o
      |util.o: util.c
      |	cd sub && cc ${'$'}(CFLAGS) -I.. -c ../util.c -o ../util.o
      |clean:
      |	rm -f app *.o
      |.PHONY: all clean
      |""".trimMargin(),
    "main.c" to "int util(void);\nint main(void) { return util() - GREETING; }\n",
    "util.c" to "int util(void) { return 1; }\n",
  )

  @Test
  fun loadingGivesEachFileItsSwitchesAndTheTargets() {
    val project = open(*twoFiles)
    Files.createDirectories(Path.of(project.basePath!!, "sub"))
    load(project)
    val switches = switchesByFile(project)
    assertEquals(setOf("main.c", "util.c"), switches.keys)
    assertTrue(switches.getValue("main.c").containsAll(listOf("-Wall", "-DGREETING=1")))
    assertTrue(switches.getValue("util.c").contains("-I.."))
    val targets = project.service<MakefileBuildTargetsManager>().targets.map { it.name }
    assertTrue(targets.containsAll(listOf("app", "main.o", "util.o", "clean")))
  }

  @Test
  fun newLinkedSettingsArePublishedOnce() {
    val project = open(*twoFiles)
    val linked = java.util.concurrent.atomic.AtomicInteger()
    project.messageBus.connect().subscribe(MakefileSettingsListener.TOPIC, object : MakefileSettingsAdapter() {
      override fun onProjectsLinked(settings: Collection<MakefileProjectSettings>) { linked.incrementAndGet() }
    })
    MakefileSettings.getInstance(project).linkedProjectsSettings = listOf(MakefileProjectSettings().apply { externalProjectPath = project.basePath })
    assertEquals(1, linked.get())
  }

  @Test
  fun executableTargetsGetRunConfigurations() {
    val project = open(*twoFiles)
    Files.createDirectories(Path.of(project.basePath!!, "sub"))
    load(project)
    EventQueue.invokeAndWait { }
    assertEquals(listOf("app"), RunManager.getInstance(project).allConfigurationsList.map { it.name })
  }

  @Test
  fun anExecutableTargetWithAnExecutableExtensionGetsARunConfiguration() {
    val project = open("Makefile" to ".PHONY: all\nall: app.exe\napp.exe: main.c\n\tcc -o app.exe main.c\n", "main.c" to "int main(void) { return 0; }\n")
    load(project)
    EventQueue.invokeAndWait { }
    assertEquals(listOf("app.exe"), RunManager.getInstance(project).allConfigurationsList.map { it.name })
  }

  @Test
  fun anExecutableTargetsRunConfigurationBuildsAndRunsItsProgram() {
    val project = open(*twoFiles)
    Files.createDirectories(Path.of(project.basePath!!, "sub"))
    load(project)
    EventQueue.invokeAndWait { }
    val result = RunConfigurations.run(RunConfigurations.create(project, CidrCompoundRunConfigurationType.ID, "app", null)!!)
    assertTrue(Files.isRegularFile(Path.of(project.basePath!!, "app")))
    assertEquals(0, result.exitCode)
  }

  @Test
  fun theBuildTargetSetInTheSettingsIsLoadedOnReload() {
    val project = open("Makefile" to "app: main.c\n\tcc -DAPP -c main.c\n", "main.c" to "int main(void) { return 0; }\n")
    load(project)
    assertTrue(switchesByFile(project).isEmpty())
    EventQueue.invokeAndWait { MakefileConfigurable.State.getInstance(project).copy(buildTarget = "app").apply(project) }
    Host.performAction("Makefile.CleanAndRefreshProject", project)
    assertEquals(listOf("-DAPP", "-c", "main.c"), switchesByFile(project)["main.c"])
  }

  @Test
  fun thePreConfigureCommandsWriteTheMakefileBeforeTheLoad() {
    val project = open("Makefile.in" to "all:\n\tcc -DGENERATED -c main.c\n", "main.c" to "int main(void) { return 0; }\n")
    ProjectFixes.performFirst(project, LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.basePath!!, "Makefile.in")))
    assertTrue(switchesByFile(project).isEmpty())
    EventQueue.invokeAndWait {
      MakefileConfigurable.State.getInstance(project).copy(preConfigureCommands = "cp Makefile.in Makefile").apply(project)
    }
    Host.performAction("Makefile.CleanAndRefreshProject", project)
    assertEquals(listOf("-DGENERATED", "-c", "main.c"), switchesByFile(project)["main.c"])
  }

  @Test
  fun theWorkspaceExcludesWhatTheBuildSystemGenerates() {
    val project = open(*twoFiles)
    Files.createDirectories(Path.of(project.basePath!!, "sub"))
    Files.createDirectories(Path.of(project.basePath!!, "autom4te.cache"))
    load(project)
    val workspace = MakefileWorkspace.getInstance(project)
    assertTrue(workspace.collectRootsInfo(null).additionalBuildDirs.isEmpty())
    EventQueue.invokeAndWait { MakefileConfigurable.State.getInstance(project).copy(buildSystemName = "autotools").apply(project) }
    assertEquals(listOf("autom4te.cache"), workspace.collectRootsInfo(null).additionalBuildDirs.map { it.name })
  }

  @Test
  fun customBuildTargetsThatRunMakeTargetsAreKeptAsUserTargets() {
    val project = open(*twoFiles)
    val install = MakefileBuildTarget("install", project.name, listOf(MakefileBuildConfiguration(listOf("install"), null)))
    CLionExternalBuildManager.getInstance(project).targets = listOf(
      CLionExternalBuildTarget("Install", project.name, listOf(CLionExternalBuildConfiguration("Default", MakefileExternalConfiguration(install), null, null)),
                               MakefileExternalConfiguration.Type))
    val manager = project.service<MakefileBuildTargetsManager>()
    assertEquals(listOf("install"), manager.targets.map { it.name })
    assertEquals(listOf("install"), manager.state.userTargets.map { it.name })
  }

  /** Applies the custom build targets page with its first text fields (name, build step) set to [texts]. */
  private fun applyCustomTargetsPage(project: Project, vararg texts: String) {
    val page = Host.records("com.intellij.projectConfigurable").single { it.attr("id") == "CLionExternalBuildTargets" }.instance(project)
      as com.intellij.openapi.options.Configurable
    EventQueue.invokeAndWait {
      val fields = mutableListOf<javax.swing.JTextField>()
      fun collect(c: java.awt.Component) { if (c is javax.swing.JTextField) fields += c; (c as? java.awt.Container)?.components?.forEach(::collect) }
      collect(page.createComponent()!!)
      texts.forEachIndexed { i, text -> fields[i].text = text }
      page.apply()
    }
  }

  @Test
  fun aCustomBuildTargetAppliedOnItsPageIsBuiltByMake() {
    val project = open("Makefile" to "all:\ninstall:\n\ttouch installed\n")
    load(project)
    applyCustomTargetsPage(project, "Install", "install")
    assertTrue(BuildTargets.build(project, "Install", false))
    assertTrue(Files.exists(Path.of(project.basePath!!, "installed")))
  }

  @Test
  fun aCustomBuildTargetsMakeStepIsATargetNamedAfterItsMakeTargets() {
    val project = open("Makefile" to "all:\ninstall:\n\ttouch installed\n")
    load(project)
    applyCustomTargetsPage(project, "Install", "install")
    val target = project.service<MakefileBuildTargetsManager>().state.userTargets.single()
    assertEquals(listOf("install", project.name), listOf(target.name, target.projectName))
  }

  @Test
  fun aCustomBuildTargetIsCleanedByTheMakeTargetsOfItsCleanStep() {
    val project = open("Makefile" to "all:\nwipe:\n\ttouch wiped\nbroken:\n\tfalse\n")
    load(project)
    applyCustomTargetsPage(project, "Tgt", "all", "wipe")
    assertTrue(BuildTargets.build(project, "Tgt", true))
    assertTrue(Files.exists(Path.of(project.basePath!!, "wiped")))
    applyCustomTargetsPage(project, "Tgt", "all", "broken")
    assertFalse(BuildTargets.build(project, "Tgt", true))
  }

  @Test
  fun aCustomBuildTargetOfAFolderWithoutAMakefileProjectRunsATool() {
    val project = open()
    applyCustomTargetsPage(project, "Hello", "/bin/echo")
    assertTrue(CLionExternalBuildManager.getInstance(project).targets.single().defaultConfiguration()!!.build is CLionExternalToolConfiguration)
  }

  @Test
  fun aBrokenMakefileIsNotLoaded() {
    val project = open("Makefile" to "app: main.c\ncc -o app main.c\n", "main.c" to "int main(void) { return 0; }\n")
    load(project)
    assertTrue(switchesByFile(project).isEmpty())
    assertTrue(project.service<MakefileBuildTargetsManager>().targets.isEmpty())
  }

  @Test
  fun aTargetIsBuiltAndCleaned() {
    val project = open(*twoFiles)
    Files.createDirectories(Path.of(project.basePath!!, "sub"))
    load(project)
    val app = Path.of(project.basePath!!, "app")
    assertTrue(BuildTargets.build(project, "app", false))
    assertTrue(Files.isRegularFile(app))
    assertTrue(BuildTargets.build(project, "app", true))
    assertFalse(Files.exists(app))
  }
}
