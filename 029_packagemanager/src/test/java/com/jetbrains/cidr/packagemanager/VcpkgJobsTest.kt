package com.jetbrains.cidr.packagemanager

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.action.FullErrorOutputView
import com.jetbrains.cidr.packagemanager.vcpkg.action.ResolvePackageProblem
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeSource
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder
import com.jetbrains.cidr.packagemanager.vcpkg.service.BundledPackageCacheHolder
import com.jetbrains.cidr.packagemanager.vcpkg.service.ManifestVCPKGService
import com.jetbrains.cidr.packagemanager.vcpkg.service.PackageManagerConsolesService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components.PackageManagerContents
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VcpkgTripletUtils
import com.jetbrains.jsonSchema.ide.JsonSchemaService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.awt.Component
import java.awt.Container
import java.awt.EventQueue
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.tree.TreeNode
import javax.swing.tree.TreePath

class VcpkgJobsTest {
  private val dir: Path = Files.createTempDirectory("vcpkgProject")
  private val project = Host.openProject(dir)
  private val model = VcpkgPackageManagerModelService.getInstance()
  private val managers = mutableListOf<VCPKGPackageManager>()

  private fun manager(installed: Map<String, String> = mapOf("zlib:x64-linux" to "1.3.1")): VCPKGPackageManager {
    val root = FakeVcpkg.create(Files.createTempDirectory("vcpkg"), mapOf("zlib" to "1.3.2", "fmt" to "11.0.2#1"), installed)
    return VCPKGPackageManager("fake", root, root.toUri().toString()).also { model.add(it); managers += it }
  }

  private fun executor(pm: VCPKGPackageManager) = VcpkgExecutorService.getInstance(project).getExecutor(pm)

  private fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(50)
    assertTrue("timed out", condition())
  }

  private fun output(block: () -> Unit): String {
    val buffer = ByteArrayOutputStream()
    val old = System.out
    System.setOut(PrintStream(buffer, true))
    try { block() } finally { System.setOut(old) }
    return buffer.toString()
  }

  @After
  fun tearDown() = managers.forEach { if (it in model.packages) model.remove(it) }

  @Test
  fun toolWindowStartsTheRegisteredManagers() {
    val pm = manager()
    ToolWindowManager.getInstance(project).getToolWindow("Vcpkg")!!.show()
    waitFor { pm.upgradablePackages.get().isNotEmpty() }
    assertEquals("1.3.1", pm.installedPackages.get()!!["zlib"]!!.first["x64-linux"]!!.vcpkgVersion.toString())
    assertEquals(listOf("fmt", "zlib"), pm.availablePackages.get().map { it.name })
    assertEquals("11.0.2#1", pm.availablePackages.get().first().version.toString())
    assertEquals("1.3.1 -> 1.3.2", pm.upgradablePackages.get()["zlib"]!!["x64-linux"]!!.let { "${it.first} -> ${it.second}" })
    assertNotNull(PackageManagerContents.getInstance(project)?.getContentOfPackageManager(pm))
  }

  @Test
  fun clickingAnotherPackageSelectsOnlyThatPackage() {
    val pm = manager()
    ToolWindowManager.getInstance(project).getToolWindow("Vcpkg")!!.show()
    waitFor { pm.availablePackages.get().size == 2 }
    val content = PackageManagerContents.getInstance(project)!!.getContentOfPackageManager(pm)!!
    waitFor { content.successfulContent != null }
    fun table(c: Component): TreeTable? = c as? TreeTable ?: (c as? Container)?.components?.firstNotNullOfOrNull(::table)
    val tree = table(content.successfulContent!!)!!.tree
    waitFor { (tree.model.root as TreeNode).children().toList().any { (it as PackageTableTreeNodeSource).id == "global" && it.childCount == 2 } }
    val root = tree.model.root as TreeNode
    val global = root.children().toList().single { (it as PackageTableTreeNodeSource).id == "global" }
    val leaves = global.children().toList().map { TreePath(arrayOf(root, global, it)) }
    EventQueue.invokeAndWait { tree.selectionPath = leaves[0]; tree.selectionPath = leaves[1] }
    assertEquals(listOf("zlib"), content.successfulContent!!.selectData.get().selectedGlobal.map { it.name })
  }

  @Test
  fun installingAPackageListsItAndGivesItsCMakeTargets() {
    val pm = manager()
    var hints: String? = null
    val log = output {
      executor(pm).installPackages(listOf(com.jetbrains.cidr.packagemanager.vcpkg.VCPKGDescriptionPackage("fmt", null, "")), "x64-linux")
        .onSuccess { hints = result }.launchBackgroundEngineTask()
    }
    assertTrue(hints!!.contains("find_package(fmt CONFIG REQUIRED)"))
    assertNotNull(pm.installedPackages.get()!!["fmt"]!!.first["x64-linux"])
    assertTrue(log, log.contains("[fus] clion.package.manager.vcpkg.install.package is_triplet=true"))
    executor(pm).removePackages(listOf(pm.installedPackages.get()!!["fmt"]!!.first["x64-linux"]!!)).launchBackgroundEngineTask()
    assertNull(pm.installedPackages.get()!!["fmt"])
  }

  @Test
  fun aFailedInstallShowsTheErrorAndKeepsTheFullOutput() {
    val pm = manager()
    var executionId: Long? = null
    val log = output {
      executor(pm).installPackages(listOf(com.jetbrains.cidr.packagemanager.vcpkg.VCPKGDescriptionPackage("nope", null, "")), null)
        .onFailure { executionId = this.executionId }.launchBackgroundEngineTask()
    }
    assertTrue(log, log.contains("[notification ERROR] error: nope does not exist"))
    FullErrorOutputView.FullErrorOutputViewAction(pm, executionId!!, project).actionPerformed(
      com.intellij.openapi.actionSystem.AnActionEvent.createFromDataContext("test", null) { null })
    javax.swing.SwingUtilities.invokeAndWait {
      val console = PackageManagerConsolesService.getInstance(project).getConsole(pm)
      assertEquals(executionId, console.shownExecutionId)
      assertTrue(console.output(executionId!!)!!.contains("install nope"))
    }
  }

  @Test
  fun registryIsReadFromItsStateAndRemovalUnsetsTheToolchain() {
    val pm = manager()
    com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils.setActiveToolchain(project, CMakeWorkspace.getInstance(project).profileInfos[0], pm.path)
    assertTrue(CMakeSettings.getInstance(project).profiles[0].generationOptions.contains("vcpkg.cmake"))
    val state = model.state
    model.remove(project, pm, true).launchBackgroundEngineTask()
    assertTrue(Files.notExists(pm.path))
    assertEquals("", CMakeSettings.getInstance(project).profiles[0].generationOptions)
    model.loadState(state)
    managers += model.packages
    val restored = model.packages.single { it.path == pm.path }
    assertEquals("fake", restored.name)
    assertEquals(false, restored.isForcedBundledNinjaCMake.get())
  }

  @Test
  fun installClonesAndBootstrapsVcpkg() {
    val repo = Files.createTempDirectory("vcpkgRepo")
    FakeVcpkg.write(repo.resolve("bootstrap-vcpkg.sh"), "#!/bin/sh\nprintf '#!/bin/sh\\necho \"error: no ports\"\\n[ \"\$1\" = search ] && exit 0\\nexit 0\\n' > vcpkg\nchmod +x vcpkg\n")
    fun git(vararg args: String) = assertEquals(0, ProcessBuilder("git", *args).directory(repo.toFile()).start().waitFor())
    git("init", "-q"); git("add", "."); git("-c", "user.name=t", "-c", "user.email=t@t", "commit", "-q", "-m", "init")
    val target = Files.createTempDirectory("clones").resolve("vcpkg")
    val log = output { model.install(project, "cloned", target, repo.toString()).launchBackgroundEngineTask() }
    managers += model.packages.single { it.path == target }
    assertTrue(log, log.contains("[notification INFORMATION] vcpkg is installed"))
    assertTrue(Files.isExecutable(target.resolve("vcpkg")))
  }

  @Test
  fun missingPackageIsFoundInTheBundledIndexAndInstalledWithTheToolchain() {
    val finder = PackageProblemFinder(BundledPackageCacheHolder.getInstance().packagesCache)
    assertEquals(listOf("zlib"), finder.resolve(PackageProblemFinder.TypeOfPackageProblem.CMakePackageFindFailed("zlib")))
    assertEquals(listOf("zlib", "zlib-ng"), finder.resolve(PackageProblemFinder.TypeOfPackageProblem.CPPFileNotFind("zlib.h")))
    assertEquals(listOf("zlib"), finder.resolve(PackageProblemFinder.TypeOfPackageProblem.CMakeModuleFindFailed("findzlib")))
    assertNull(finder.resolve(PackageProblemFinder.TypeOfPackageProblem.CMakePackageFindFailed("NoSuchPackage")))

    val pm = manager(installed = emptyMap())
    val problem = PackageProblemFinder.TypeOfPackageProblem.CMakePackageFindFailed("fmt")
      .apply { profile = CMakeWorkspace.getInstance(project).profileInfos[0] }
    val fix = ResolvePackageProblem(project, executor(pm), problem, finder.resolve(problem)!!, problem.description, false).toAction()!!
    assertEquals("Install fmt with vcpkg fake", fix.text)
    fix.action()
    assertNotNull(pm.installedPackages.get()!!["fmt"])
    assertTrue(CMakeSettings.getInstance(project).profiles[0].generationOptions
                 .contains("-DCMAKE_TOOLCHAIN_FILE=${pm.path.toAbsolutePath().toString().replace('\\', '/')}/scripts/buildsystems/vcpkg.cmake"))
  }

  @Test
  fun packagesThatCMakeDidNotFindAreOfferedAfterALoad() {
    manager()
    val profile = CMakeWorkspace.getInstance(project).profileInfos[0]
    FakeVcpkg.write(profile.generationDir.toPath().resolve("CMakeCache.txt"), "fmt_DIR:PATH=fmt_DIR-NOTFOUND\nOther_DIR:PATH=Other_DIR-NOTFOUND\nzlib_DIR:PATH=/usr/lib\n")
    val log = output { project.messageBus.syncPublisher(com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener.TOPIC).reloadingFinished(false) }
    assertTrue(log, log.contains("[notification WARNING] CMake could not find the package fmt\nInstall fmt with vcpkg fake"))
    assertTrue(log, log.contains("[fus] clion.package.manager.clion.cmake.error.fix.show"))
    assertFalse(log, log.contains("zlib") || log.contains("Other"))
  }

  @Test
  fun aLoadThatFailsOnARequiredPackageOffersToInstallIt() {
    manager()
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.10)\nproject(p NONE)\nfind_package(fmt CONFIG REQUIRED)\n")
    val log = output { assertFalse(CMakeWorkspace.getInstance(project).reload()) }
    assertTrue(log, log.contains("[notification WARNING] CMake could not find the package fmt\nInstall fmt with vcpkg fake"))
  }

  @Test
  fun manifestModeWritesTheDependenciesToVcpkgJson() {
    val manifest = ManifestVCPKGService.getInstance(project).manifestManager
    assertNull(manifest.packages.get())
    val pm = manager()
    val fmt = com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage("fmt", null)
    executor(pm).installPackagesManifest(listOf(fmt), null).launchBackgroundEngineTask()
    executor(pm).installPackagesManifest(listOf(fmt), null).launchBackgroundEngineTask()
    assertEquals(listOf("fmt"), manifest.packages.get()!!.map { it.name })
    assertTrue(Files.readString(dir.resolve("vcpkg.json")).contains("\"fmt\""))
    Files.writeString(dir.resolve("vcpkg.json"), """{"dependencies": ["zlib", {"name": "fmt", "version>=": "10.1.0#2"}]}""")
    LocalFileSystem.getInstance().refreshIoFiles(listOf(dir.resolve("vcpkg.json").toFile()))
    assertEquals(listOf("zlib", "fmt-10.1.0#2"), manifest.packages.get()!!.map { it.name + (it.version?.let { v -> "-$v" } ?: "") })
  }

  @Test
  fun vcpkgJsonGetsTheVcpkgSchema() {
    Files.writeString(dir.resolve("vcpkg.json"), "{}")
    Files.writeString(dir.resolve("other.json"), "{}")
    val service = JsonSchemaService.get(project)
    assertEquals(listOf("vcpkgFormat.json"),
                 service.getSchemaFilesForFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("vcpkg.json"))!!).map { it.name })
    assertTrue(service.getSchemaFilesForFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("other.json"))!!).isEmpty())
  }

  @Test
  fun tripletIsReadFromTheCMakeCacheOfTheProfile() {
    val profile = CMakeWorkspace.getInstance(project).profileInfos[0]
    assertNull(VcpkgTripletUtils.guessTripletFromContext(project, profile))
    FakeVcpkg.write(profile.generationDir.toPath().resolve("CMakeCache.txt"), "// the triplet\nVCPKG_TARGET_TRIPLET:STRING=x64-linux\n")
    assertEquals("x64-linux", VcpkgTripletUtils.guessTripletFromContext(project, profile))
  }
}
