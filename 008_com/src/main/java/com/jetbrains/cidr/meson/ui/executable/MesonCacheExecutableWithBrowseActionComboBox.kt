/*
 * An editable combo box for picking a Meson executable, whose list and editor follow a toolchain
 * property. When the toolchain changes, the executables cached under its name are written into the
 * model's property, and the model refreshes its items. When the Docker flag flips, the editor is
 * rebuilt. Docker gets a plain editor, and every other kind gets a browse extension that opens an
 * SSH remote, WSL or local file chooser. Typing copies the editor text into the selection, and a
 * second property drives the editor's placeholder text.
 */
package com.jetbrains.cidr.meson.ui.executable

import com.intellij.ide.util.BrowseFilesListener
import com.intellij.openapi.Disposable
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.FixedComboBoxEditor
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.components.JBTextField
import com.intellij.util.AsyncProducer
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.getBrowseWslDistributionAction
import com.jetbrains.cidr.cpp.toolchains.ui.EditorWithBrowseExtension
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.ui.MesonCoroutineConfigurableService
import com.jetbrains.cidr.system.RemoteDeploymentHelper
import java.awt.event.ActionListener
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import javax.swing.ComboBoxEditor
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import kotlin.concurrent.withLock
import kotlinx.coroutines.launch

/**
 * The model wraps a fresh empty property, so the list stays empty until the toolchain property
 * first changes.
 */
internal class MesonCacheExecutableWithBrowseActionComboBox(
    val parent: Disposable,
    val project: Project,
    private val toolchainProperty: ObservableProperty<CPPToolchains.Toolchain?>,
    private val emptyTextObservableProperty: ObservableProperty<String>,
) : ComboBox<String>(MesonCacheExecutableComboBoxModel(AtomicProperty(emptyList()))) {

    companion object {
        private val BROWSE_TITLE = MesonBundle.message("settings.profile.tab.meson.executable.dialog.name")
    }

    /**
     * A child of a project-level scope, used only to fetch SSH credentials for the remote browser.
     */
    private val comboboxCoroutineScope = MesonCoroutineConfigurableService.getInstance(project).coroutineScope
        .childScope("Meson Executable Combobox Coroutine Scope")

    /**
     * A null toolchain gives a null toolset, so isSsh, isWsl and the Docker flag all read false.
     */
    private val toolsetProperty = toolchainProperty.transform { it?.toolSet }
    private val isSsh: Boolean by toolsetProperty.transform { it?.kind == CPPToolSet.Kind.SSH }
    private val isWsl: Boolean by toolsetProperty.transform { it?.kind == CPPToolSet.Kind.WSL }
    private val isDockerProperty = toolsetProperty.transform { it?.kind == CPPToolSet.Kind.DOCKER }

    /**
     * Serializes swapping the editor and writing its placeholder, so the two never interleave.
     */
    private val updateLock = ReentrantLock()
    /**
     * Throws if the model was replaced by one of another type.
     */
    private val cacheModel: MesonCacheExecutableComboBoxModel
        get() = dataModel as? MesonCacheExecutableComboBoxModel
            ?: throw IllegalStateException("Model should be ${MesonCacheExecutableComboBoxModel::class.java.name}")

    init {
        val cacheService = MesonExecutableCacheService.getInstance()

        // Editing must be on for the custom editor set in updateEditor to be shown.
        isEditable = true

        isDockerProperty.afterChange { updateEditor(it) }

        emptyTextObservableProperty.afterChange {
            updateEmptyText(it)
        }
        // Setting the list fires the model's own listener, which replaces the items on the event
        // thread.
        toolchainProperty.afterChange { toolchain ->
            val executables = if (toolchain == null) {
                emptyList()
            } else {
                cacheService.getExecutables(toolchain.name)
            }
            cacheModel.executables.set(executables)
        }

        // Listeners fire only on later changes, so the editor and placeholder are built once here
        // from the current values.
        updateEditor()
        updateEmptyText()
    }

    private fun getActionListener(
        textField: JTextField, @NlsContexts.DialogTitle title: String,
        callback: ((File) -> Unit)? = null,
    ): ActionListener {
        // The branch is chosen each time a listener is built: SSH is checked first, then WSL, and
        // any other kind gets the local single-file chooser.
        return if (isSsh) {
            RemoteDeploymentHelper.getBrowseRemoteActionListener(
                textField,
                TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT,
                title,
                AsyncProducer { consumer ->
                    comboboxCoroutineScope.launch {
                        // With no toolchain or no SSH config, the consumer receives null
                        // credentials.
                        val toolchain = toolchainProperty.get()
                        val credentials = toolchain?.hostData?.sshConfig?.copyToCredentials()
                        consumer.consume(credentials)
                    }
                },
            ) { remotePath -> callback?.invoke(File(remotePath)) }
        } else if (isWsl) {
            getBrowseWslDistributionAction(
                textField,
                { toolsetProperty.get()!! },
                callback,
            )
        } else {
            val browseFilesListener = object : BrowseFilesListener(
                textField,
                FileChooserDescriptorFactory.createSingleFileDescriptor().withTitle(title),
            ) {
                // Fills the text field first, then reports the chosen path to the callback.
                override fun doSetText(path: String) {
                    super.doSetText(path)
                    callback?.invoke(File(path))
                }
            }
            browseFilesListener
        }
    }

    // Docker toolchains get a plain editor without the browse action
    private fun updateEditor(
        isHidden: Boolean = isDockerProperty.get(),
    ) {
        updateLock.withLock {
            // A Docker toolchain gets a plain editor with no browse action.
            val editor: ComboBoxEditor = if (isHidden) {
                FixedComboBoxEditor()
            } else {
                EditorWithBrowseExtension(BROWSE_TITLE, parent, actionListenerSupplier = this::getActionListener)
            }
            // Both editor kinds are expected to expose a JBTextField.
            val textField = editor.editorComponent as JBTextField
            // Every edit copies the whole text into selectedItem, so a typed path that is not in
            // the list still becomes the value. For example, each keystroke of "/opt/meson"
            // updates the selection, ending at the full string.
            textField.document.addDocumentListener(object : DocumentListener {
                private fun updateComboboxText(e: DocumentEvent?) {
                    if (e != null) {
                        selectedItem = e.document.getText(0, e.document.length)
                    }
                }

                override fun insertUpdate(e: DocumentEvent?) = updateComboboxText(e)

                override fun removeUpdate(e: DocumentEvent?) = updateComboboxText(e)

                override fun changedUpdate(e: DocumentEvent?) = updateComboboxText(e)
            })
            // The new editor's placeholder is copied here, since the old editor's placeholder
            // leaves with it.
            textField.emptyText.text = emptyTextObservableProperty.get()

            setEditor(editor)
        }
    }

    private fun updateEmptyText(emptyText: String = emptyTextObservableProperty.get()) {
        updateLock.withLock {
            // Writes to whichever editor is current, so it must not run while updateEditor is
            // swapping editors.
            val textField = editor.editorComponent as JBTextField
            textField.emptyText.text = emptyText
        }
    }
}
