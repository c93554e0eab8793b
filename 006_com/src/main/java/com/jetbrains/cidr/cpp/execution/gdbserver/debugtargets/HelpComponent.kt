/*
 * Shows a gdbserver executable's "--help" output as HTML and lets a click on an option link insert
 * that option into a separate arguments editor. notifyExecutableChanged records the executable,
 * work dir and environment, then loadHelp shows whatever is cached for it. gatherHelp runs the
 * executable on the IO dispatcher and caches the result in an access-ordered map whose keys are
 * persisted as a history list. The loading state of the outer panel acts as the busy flag that
 * both gatherHelp and loadHelp check.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.execution.util.ExecUtil
import com.intellij.ide.ui.customization.CustomizationUtil
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.text.nullize
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.util.Collections
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.event.HyperlinkEvent
import javax.swing.event.HyperlinkListener
import javax.swing.text.JTextComponent

class HelpComponent(private val project: Project,
                    private val coroutineScope: CoroutineScope,
                    disposable: Disposable) {

    private val MAX_HELP_RUN_TIMEOUT = 15000

    /**
     * Overriding setEnabled passes the enabled state on to the inner editor pane.
     */
    private val outerPanel = object : JBLoadingPanel(BorderLayout(), disposable, 300) {
        override fun setEnabled(isEnabled: Boolean) {
            super.setEnabled(isEnabled)
            editor.isEnabled = isEnabled
        }
    }

    private val editor = HelpEditorPane()

    /**
     * These three fields are written by notifyExecutableChanged and read from the IO context in
     * gatherHelp.
     */
    @Volatile
    private var workDir: String? = null

    @Volatile
    private var exePath: String? = null

    @Volatile
    private var env: EnvironmentVariablesData? = null

    var argumentsEditor: JTextComponent? = null

    // Access-ordered map of recently used gdbserver executables to their loaded help (success flag, HTML text)
    private val gdbServersHelpLRU = Collections.synchronizedMap(object : LinkedHashMap<String, Pair<Boolean, String>?>(UTILITY_LRU_DEPTH, 0.3f, true) {
        // With access order on, the least recently read or written entry is dropped once the map
        // holds more than UTILITY_LRU_DEPTH entries.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Pair<Boolean, String>?>) = size > UTILITY_LRU_DEPTH
    })

    /**
     * True only while parsed help is shown, so link clicks then insert options; otherwise any link
     * click starts gatherHelp.
     */
    private var helpLoaded = false

    private val hyperlinkListener = HyperlinkListener { e ->
        if (e.eventType == HyperlinkEvent.EventType.ACTIVATED) {
            if (helpLoaded) {
                argumentsEditor?.let {
                    var textToProcess = e.description
                    if (it.selectionStart > 0)
                        textToProcess = " $textToProcess" // Separate the inserted argument from the surrounding text
                    // A Swing document's end position is its length plus one, so this is true only
                    // when text follows the selection. With "abc", a caret at 3 gives 4 < 4, so no
                    // trailing space is added; a caret at 1 gives 2 < 4, so one is added.
                    if (it.selectionEnd + 1 < it.document.endPosition.offset)
                        textToProcess = "$textToProcess "
                    it.replaceSelection(textToProcess)
                    argumentsEditor?.requestFocus()
                }
            }
            else gatherHelp()
        }
    }

    val component: JComponent get() = outerPanel

    init {
        outerPanel.minimumSize = Dimension(10, 10)

        val scrollPane = JBScrollPane(editor).apply { preferredSize = Dimension(100, 100) }
        outerPanel.add(scrollPane, BorderLayout.CENTER)

        editor.text = initialText

        editor.addHyperlinkListener(hyperlinkListener)

        // Restored executables get null help, so the history survives restarts but their help must
        // be gathered again.
        PropertiesComponent.getInstance().getList(GDBSERVERS_PERSISTENCE_KEY)?.forEach { s ->
            if (!s.isNullOrEmpty()) gdbServersHelpLRU[s] = null
        }
    }

    private val initialText get() = CLionExecutionBundle.message("helpcomponent.initial.html")

    inner class HelpEditorPane : JEditorPane() {
        init {
            CustomizationUtil.installPopupHandler(this, "CLionDebugTargetHelpPopup", ActionPlaces.POPUP)
            isEditable = false

            editorKit = HTMLEditorKitBuilder.simple()
        }

        fun gatherHelp() = this@HelpComponent.gatherHelp()

        fun insertToGdbServerArgumentsLine(text: String) {
            argumentsEditor?.replaceSelection(text)
        }
    }

    /**
     * Blank paths are neither cached nor persisted. exePath must be set before loadHelp, which
     * reads it.
     */
    fun notifyExecutableChanged(newExe: String, newWorkDir: String, newEnv: EnvironmentVariablesData): String {
        workDir = newWorkDir
        if (newExe.isNotBlank()) {
            gdbServersHelpLRU.putIfAbsent(newExe, null)
            PropertiesComponent.getInstance().setList(GDBSERVERS_PERSISTENCE_KEY, gdbServersHelpLRU.keys)
        }
        exePath = newExe
        env = newEnv

        loadHelp()
        return newExe
    }


    val historyProvider: () -> List<String> get() = { gdbServersHelpLRU.keys.toList() }

    private fun loadHelp() {
        // A null value means either that nothing is cached yet or that the key is absent; both
        // show the initial text.
        val helpData = exePath?.let { gdbServersHelpLRU.get(it) }
        // While a run is in progress, the pane stays blank until the run finishes.
        if (exePath.isNullOrBlank() || outerPanel.isLoading) {
            editor.text = ""
            helpLoaded = false
        } else {
            if (helpData == null) {
                editor.text = initialText
                helpLoaded = false
            } else {
                editor.text = helpData.second
                helpLoaded = helpData.first
            }
        }

        editor.caretPosition = 0
    }

    fun gatherHelp() {
        // Returns early when the path is null or blank. The path is captured here, so the result
        // is cached under it even if the executable changes during the run.
        val currentExePath = exePath.nullize(true) ?: return

        if (!outerPanel.isLoading) {
            editor.text = ""
            // Starting loading before the launch makes a second call skip while the first run is
            // pending.
            outerPanel.startLoading()
            coroutineScope.launch {
                withContext(Dispatchers.IO) {
                    val commandLine = RunParametersHelper(project, currentExePath, "--help", workDir, env).expandedCommandLine()
                    DebugTargetsCounterUsagesCollector.runHelpGdbServer(project, commandLine)
                    try {
                        val p = ExecUtil.execAndGetOutput(commandLine, MAX_HELP_RUN_TIMEOUT)
                        gdbServersHelpLRU[currentExePath] = Pair(true, helpToHtml(p.stdout + p.stderr))
                    } catch (e: Throwable) {
                        val errorText = CLionExecutionBundle.message("helpcomponent.error.html", e.localizedMessage)
                        // A failure is cached with a false flag, so a link click in the error text
                        // retries gatherHelp.
                        gdbServersHelpLRU[currentExePath] = Pair(false, errorText)
                    }
                }
                // stopLoading must come first, because loadHelp blanks the pane while loading is
                // on.
                outerPanel.stopLoading()
                loadHelp()
            }
        }
    }
}
