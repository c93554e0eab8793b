// The host stand-in's start: loads every part, runs the application starter that the first argument names, or else
// opens the project folder given first, opens in an editor each following argument that names a file in it (the
// actions performed after it have that file, its PSI and its editor in their data context),
// types TEXT at OFFSET of FILE for each argument FILE@OFFSET=TEXT, lists the completion at OFFSET of FILE for each
// argument FILE@OFFSET, shows the settings page or the tool window that an argument names by its id, runs a run
// configuration of type TYPE ("tests": the type whose test framework detects the target) for the
// build target TARGET of the project (running the tests PATTERN) for each argument run:TYPE:TARGET[:PATTERN], performs the first
// project-status fix offered for FILE (or the project) for each argument fix:[FILE], builds (cleans) the build target
// TARGET for each argument build:TARGET (clean:TARGET), performs each other
// argument as an action id (or clicks the status bar widget it names, or the action of a notification shown so far
// that it names by its text),
// handles each argument once the work started before it is done, waits for the work the last one started, prints
// what each tool window it showed shows then, and prints a summary.
package stubs.host

import com.intellij.ide.findStarter
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.system.exitProcess

object Main {
  @JvmStatic fun main(args: Array<String>) {
    val shownToolWindows = mutableListOf<com.intellij.openapi.wm.ToolWindow>()
    Host.start()
    val notifications = java.util.concurrent.CopyOnWriteArrayList<com.intellij.notification.Notification>()
    ApplicationManager.getApplication().messageBus.connect().subscribe(com.intellij.notification.Notifications.TOPIC,
                                                                       com.intellij.notification.Notifications { notifications += it })
    val wait = java.lang.Long.getLong("host.wait", 20_000)
    /** The action titled [text] of a notification shown so far (once the work under way is done, when none is yet). */
    fun notificationAction(text: String): com.intellij.openapi.actionSystem.AnAction? {
      fun find() = notifications.flatMap { it.actions }.firstOrNull { it.templatePresentation.text == text }
      if (com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(text) != null) return null
      return find() ?: run { Host.awaitQuiet(wait); find() }
    }
    val starter = args.firstOrNull()?.let { findStarter(it) }
    if (starter != null) {
      runStarter(starter, args.toList())
    }
    else if (args.isNotEmpty()) {
      val dir = Paths.get(args[0])
      if (!Files.isDirectory(dir)) {
        println("[host] not a folder: ${args[0]}")
        exitProcess(2)
      }
      val project = Host.openProjectWithProcessors(dir)
      /** The data context that a FILE argument gives the actions after it: the file, its PSI and, where open, its editor. */
      var fileData = emptyArray<Pair<com.intellij.openapi.actionSystem.DataKey<*>, Any?>>()
      for (arg in args.drop(1)) {
        Host.awaitQuiet(wait) // the work started before (in the background, on the UI thread) is done first
        val path = dir.resolve(arg)
        val typing = Regex("(.+)@(\\d+)=(.*)", RegexOption.DOT_MATCHES_ALL).matchEntire(arg)
        val caret = Regex("(.+)@(\\d+)").matchEntire(arg)
        if (caret != null && Files.isRegularFile(dir.resolve(caret.groupValues[1]))) {
          stubs.host.psi.LanguageSupport.completeInFile(project, LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(caret.groupValues[1]))!!,
                                                        caret.groupValues[2].toInt())
        }
        else if (typing != null && Files.isRegularFile(dir.resolve(typing.groupValues[1]))) {
          Typing.typeInFile(project, LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(typing.groupValues[1]))!!,
                            typing.groupValues[2].toInt(), typing.groupValues[3])
        }
        else if (Files.isRegularFile(path)) {
          val file = LocalFileSystem.getInstance().findFileByNioFile(path)!!
          FileEditorManager.getInstance(project).openFile(file, true)
          fileData = arrayOf(CommonDataKeys.VIRTUAL_FILE to file, CommonDataKeys.PSI_FILE to PsiManager.getInstance(project).findFile(file),
                             CommonDataKeys.EDITOR to FileEditorManager.getInstance(project).selectedTextEditor)
        }
        else if (listOf("com.intellij.projectConfigurable", "com.intellij.applicationConfigurable").any { ep -> Host.records(ep).any { it.attr("id") == arg } }) {
          ShowSettingsUtil.getInstance().showSettingsDialog(project, arg)
        }
        else if (arg.startsWith("fix:")) {
          ProjectFixes.performFirst(project, arg.removePrefix("fix:").takeIf { it.isNotEmpty() }?.let {
            LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(it))
          })
        }
        else if (arg.startsWith("build:") || arg.startsWith("clean:")) {
          BuildTargets.build(project, arg.substringAfter(':'), arg.startsWith("clean:"))
        }
        else if (arg.startsWith("run:")) {
          val (type, target, pattern) = (arg.removePrefix("run:").split(":", limit = 3) + listOf("", "", "")).take(3)
          RunConfigurations.create(project, type, target, pattern.ifEmpty { null })?.let { RunConfigurations.run(it) }
        }
        else if (StatusBars.click(project, arg)) {
        }
        else if (com.intellij.openapi.wm.ToolWindowManager.getInstance(project).getToolWindow(arg) != null) {
          com.intellij.openapi.wm.ToolWindowManager.getInstance(project).getToolWindow(arg)!!.let { it.show(); shownToolWindows += it }
        }
        else {
          val clicked = notificationAction(arg)
          if (clicked != null) {
            println("[host] clicking $arg")
            Host.perform(clicked, project, *fileData)
          }
          else try {
            Host.performAction(arg, project, *fileData)
          }
          catch (t: Throwable) {
            Host.failures++
            println("[host] FAILED action $arg: $t")
          }
        }
      }
    }
    Host.awaitQuiet(wait)
    for (toolWindow in shownToolWindows) for (content in toolWindow.contentManager.contentsList) {
      println("[host] tool window ${toolWindow.id} shows:\n" + SwingText.of(content.component).trimEnd().prependIndent("  "))
    }
    println("[host] summary: ${Host.plugins.size} plug-ins loaded, ${Host.created} classes created, ${Host.failures} failures")
    exitProcess(0)
  }

  /** Runs the application starter that the first argument names: premain, then start (or main, on its thread). */
  private fun runStarter(starter: ApplicationStarter, args: List<String>) {
    println("[host] running application starter ${args[0]}: ${starter.javaClass.name}")
    try {
      starter.premain(args)
      when {
        starter is ModernApplicationStarter -> runBlocking { starter.start(args) }
        starter.requiredModality == ApplicationStarter.NOT_IN_EDT -> starter.main(args)
        else -> ApplicationManager.getApplication().invokeAndWait { starter.main(args) }
      }
    }
    catch (t: Throwable) {
      Host.failures++
      println("[host] FAILED application starter ${args[0]}: $t")
    }
  }
}
