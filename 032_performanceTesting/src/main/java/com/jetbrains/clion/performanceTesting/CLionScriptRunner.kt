/*
 * Runs CLion performance scripts, either from an "autorun.ijperf" file in the project base
 * directory when a project opens or through runScript. While a script runs, a message-bus listener
 * records started background tasks in a lock-guarded shared set, so callers of
 * waitAllTasksExceptScriptRunner can block until only the script's own task remains. A reporter
 * times each command and counts active scripts. When a script ends, the reporter prints,
 * optionally writes and announces a report, and the last script to end wakes the waiters and
 * disposes the listener.
 */
package com.jetbrains.clion.performanceTesting

import com.intellij.ide.impl.TrustedProjects
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.progress.ProgressManagerListener
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.InitProjectActivity
import com.intellij.openapi.ui.playback.PlaybackCommandReporter
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.performancePlugin.ProjectLoaded
import com.jetbrains.performancePlugin.utils.ReporterCommandAsTelemetrySpan
import com.jetbrains.performancePlugin.utils.ScriptRunner
import java.io.File
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@Suppress("UnstableApiUsage")
class CLionScriptRunner : InitProjectActivity {

  override suspend fun run(project: Project) {
    // Autorun is skipped when the registry flag is off, a test script path is already set, a
    // script is already active, or the project is not trusted.
    if (!Registry.`is`("clion.enable.script.autorun") || ProjectLoaded.TEST_SCRIPT_FILE_PATH != null || insideActiveScript > 0
        || !TrustedProjects.isTrusted(project)) return
    project.baseDir?.let { baseDir ->
      val autorunScript = baseDir.findChild(SCRIPT_FILE_NAME)
      autorunScript?.let {
        // The text comes from the file's document under a read action, so unsaved editor changes
        // are included; if there is no document, nothing runs.
        val scriptCommands = ApplicationManager.getApplication().runReadAction(Computable {
          FileDocumentManager.getInstance().getDocument(autorunScript)?.text
        })
        scriptCommands?.let {
          runScript(project, it, File(baseDir.path))
        }
      }
    }
  }

  companion object {

    const val SCRIPT_FILE_NAME = "autorun.ijperf"
    const val REPORT_FILE_NAME = "autorunReport.txt"
    private val LOG: Logger = Logger.getInstance(CLionScriptRunner::class.java)

    /**
     * Count of scripts between startOfScript and endOfScript; the task set is reset only when this
     * count drops back to zero.
     */
    internal var insideActiveScript = 0

    /**
     * Tasks seen by the listener, including the script runner's own task, so a size of 1 means no
     * other work is running. Accessed only under lockTasksOperations.
     */
    internal val tasksInProgress = HashSet<Task>()
    internal val lockTasksOperations = ReentrantLock()
    internal val noTasksCondition = lockTasksOperations.newCondition()

    @JvmStatic
    fun waitAllTasksExceptScriptRunner() {
      lockTasksOperations.withLock {
        // When more than one task is present, this waits for one signal, sent either when the set
        // shrinks back to one entry or when the last script ends; await releases the lock while
        // waiting.
        if (tasksInProgress.size <= 1) return
        noTasksCondition.await()
      }
    }

    @JvmStatic
    fun runScript(project: Project, script: String, workingDir: File) {
      val projectBkTasksListener = Disposer.newDisposable(project, "Autorun Script")
      // The original value is saved and its restore is registered on the disposable before the
      // setting is forced to false for the duration of the script.
      val origShowProgress = AdvancedSettings.getBoolean("cidr.test.framework.showIndexingAsTask")
      Disposer.register(projectBkTasksListener) { AdvancedSettings.setBoolean("cidr.test.framework.showIndexingAsTask", origShowProgress) }
      AdvancedSettings.setBoolean("cidr.test.framework.showIndexingAsTask", false)
      //Tracking background tasks
      ApplicationManager.getApplication().messageBus.connect(projectBkTasksListener).subscribe(ProgressManagerListener.TOPIC, object : ProgressManagerListener {
        override fun beforeTaskStart(task: Task, indicator: ProgressIndicator) {
          lockTasksOperations.withLock {
            debugToConsole("{Script Engine: add:    " + task.javaClass.name)
            tasksInProgress.add(task)
          }
        }

        override fun afterTaskFinished(task: Task) {
          lockTasksOperations.withLock {
            tasksInProgress.remove(task)

            debugToConsole("}Script Engine: remove: " + task.javaClass.name)

            //One task means this is the ScriptRunner task
            if (tasksInProgress.size == 1) {
              // Signalling is deferred to the EDT and the size is checked again under the lock,
              // because another task may start in between.
              ApplicationManager.getApplication().invokeLater {
                lockTasksOperations.withLock {
                  if (tasksInProgress.size == 1) {
                    noTasksCondition.signalAll()
                    debugToConsole("Script Engine: All background tasks were finished")
                  }
                }
              }
            }
          }
        }
      })

      ScriptRunner().setScriptRunnerReporter(ReporterCommandAsTelemetrySpan(object : PlaybackCommandReporter {

        private var scriptStartTime: Long = 0
        private var scriptIsCanceled = false
        private var commandStartTime: Long = 0
        private var executedCommandLine = ""
        private val scriptReport = StringBuilder()

        override fun startOfScript(project: Project?) {
          insideActiveScript++
          notify(CLionPerformanceTestingBundle.message("CIDR.Perf.notification.started"))
          scriptStartTime = System.currentTimeMillis()
        }

        override fun scriptCanceled() {
          scriptIsCanceled = true
        }

        override fun endOfScript(project: Project?) {
          // Wall-clock time: a script that starts at 1000 and ends at 4500 shows 3500ms in both
          // the report and the notification.
          val scriptDuration = System.currentTimeMillis() - scriptStartTime
          reportScriptResult(project, scriptDuration)
          notify(CLionPerformanceTestingBundle.message("CIDR.Perf.notification.finished", scriptDuration))
          // Only the outermost script clears the set, wakes all waiters and disposes the listener,
          // which also restores the saved setting.
          insideActiveScript--
          if (insideActiveScript == 0) {
            lockTasksOperations.withLock {
              tasksInProgress.clear()
              noTasksCondition.signalAll()
            }
            Disposer.dispose(projectBkTasksListener)
          }
        }

        override fun startOfCommand(fullCommandLine: String) {
          debugToConsole("  {startOfCommand: $fullCommandLine")
          executedCommandLine = fullCommandLine
          commandStartTime = System.currentTimeMillis()
        }

        override fun endOfCommand(errDescriptionOrNull: String?) {
          // Each command adds a line such as "%doComplete -> 120ms", plus " with error {text}"
          // when an error description is passed.
          scriptReport.append(executedCommandLine + " -> " + (System.currentTimeMillis() - commandStartTime) + "ms")
          errDescriptionOrNull?.let { scriptReport.append(" with error {$errDescriptionOrNull}") }
          scriptReport.append("\n")
          debugToConsole("  }endOfCommand err: $errDescriptionOrNull\n")
        }

        fun reportScriptResult(project: Project?, scriptDuration: Long) {
          // Uses the base path, or "default" when there is no project, followed by a cancellation
          // warning on its own line if scriptCanceled was called.
          val projectName: String = (if (project == null) "default" else project.basePath).plus(if (scriptIsCanceled) "\nWarning: Script has been canceled!" else "")

          val reportContent = "\n================== Script Report: ==================\n" +
                              "Project: $projectName\n\n$scriptReport\nScript Duration: ${scriptDuration}ms\n" +
                              "===================================================="
          // The report file is written only when this registry flag is on; an IOException becomes
          // a notification, and the report is printed to stdout either way.
          if (Registry.`is`("clion.write.script.report")) {
            try {
              val file = File(workingDir, REPORT_FILE_NAME)
              FileUtil.writeToFile(file, reportContent)
              notify(CLionPerformanceTestingBundle.message("CIDR.Perf.notification.write.report", file.path))
            }
            catch (e: IOException) {
              notify(CLionPerformanceTestingBundle.message("CIDR.Perf.notification.exception.write.report", e.message))
            }
          }
          println(reportContent)
        }

        fun notify(@NlsContexts.NotificationContent message: String) {
          debugToConsole(message)
          ApplicationManager.getApplication().invokeLater {
            Notifications.Bus.notify(Notification(
              "PerformancePlugin",
              CLionPerformanceTestingBundle.message("CIDR.Perf.notification.title"),
              message,
              NotificationType.INFORMATION
            ))
          }
        }
      })).doRunScript(project, script, workingDir)
    }

    @JvmStatic
    fun debugToConsole(debugMessage: String) {
      // Verbose output goes to stdout, prefixed with the current time in milliseconds, and to the
      // IDE log.
      if (Registry.`is`("clion.enable.script.verbose")) {
        println("${System.currentTimeMillis()} $debugMessage")
        LOG.info(debugMessage)
      }
    }
  }
}
