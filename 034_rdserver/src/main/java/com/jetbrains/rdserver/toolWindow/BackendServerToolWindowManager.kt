package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * The tool windows of one client's project session. Each is shown to the client through its model, whose state
 * says whether it is hidden, shown or shown and focused.
 */
class BackendServerToolWindowManager(private val project: Project) : ToolWindowManagerImpl() {
    private class Registered(val toolWindow: BackendToolWindow, val model: BeToolWindow)

    private val registered = LinkedHashMap<String, Registered>()

    /** Registers the tool window [id] for the client of [session], shown through [model] while [lifetime] lasts. */
    fun registerToolWindow(id: String, session: ClientProjectSession, model: BeToolWindow, lifetime: Lifetime): BackendToolWindow {
        val toolWindow = BackendToolWindow(id, session, model, findToolWindowFactory(id), lifetime)
        synchronized(this) { registered[id] = Registered(toolWindow, model) }
        lifetime.onTermination { unregisterToolWindow(id) }
        toolWindow.init()
        return toolWindow
    }

    @Synchronized
    override fun getToolWindow(id: String?): ToolWindow? = registered[id]?.toolWindow

    @Synchronized
    override fun getToolWindowIds(): Array<String> = registered.keys.toTypedArray()

    fun isActiveToolWindow(id: String): Boolean = state(id).let { it == BeToolWindowState.Active || it == BeToolWindowState.ActiveAndFocused }

    fun showToolWindow(id: String) {
        val entry = synchronized(this) { registered[id] } ?: return
        entry.toolWindow.createContentIfNeeded()
        if (state(id) == BeToolWindowState.Hidden) entry.model.state.set(BeToolWindowState.Active)
    }

    fun hideToolWindow(id: String, hideSide: Boolean) {
        synchronized(this) { registered[id] }?.model?.state?.set(BeToolWindowState.Hidden)
    }

    override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
        val entry = synchronized(this) { registered[id] } ?: return
        entry.toolWindow.createContentIfNeeded()
        entry.model.state.set(if (autoFocusContents) BeToolWindowState.ActiveAndFocused else BeToolWindowState.Active)
        runnable?.run()
    }

    fun unregisterToolWindow(id: String) {
        val entry = synchronized(this) { registered.remove(id) } ?: return
        Disposer.dispose(entry.toolWindow.disposable)
    }

    /** The host's own tool window [id], whose settings the client's one follows. */
    fun getHostToolWindow(id: String): ToolWindowEx? =
        project.getService(ToolWindowManager::class.java)?.takeIf { it !== this }?.getToolWindow(id) as? ToolWindowEx

    private fun state(id: String): BeToolWindowState =
        synchronized(this) { registered[id] }?.model?.state?.valueOrNull ?: BeToolWindowState.Hidden
}
