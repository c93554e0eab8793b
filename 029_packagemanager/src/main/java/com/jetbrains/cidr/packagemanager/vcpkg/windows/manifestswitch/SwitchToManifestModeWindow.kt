/*
 * Shows a dialog that lists each installed vcpkg package with a checkbox and writes the checked
 * ones into manifest mode. Every row starts checked, and the two buttons set all rows at once. The
 * rows list is shared by the model, the table, the buttons and the OK action, so changes made in
 * one place are seen in the others. On OK, the checked rows are sent to installPackagesManifest in
 * a background task and the dialog closes at once. When that task succeeds, the manifest file
 * opens in an editor and the manifest-mode table is expanded.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.util.setPreferredHeight
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletPackage
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components.PackageManagerContents
import javax.swing.JComponent

class SwitchToManifestModeWindow(val project: Project, private val packageManagerExecutor: VcpkgPackageManagerExecutor) :
    DialogWrapper(project) {

    /**
     * Built once, when the dialog is created; a null installed map gives an empty list. Each row's
     * version comes from the first value of the pair's first map, cast to VCPKGTripletPackage.
     */
    val packages = (packageManagerExecutor.packageManager.installedPackages.get() ?: mapOf()).map { (name, pair) ->
        SwitchToManifestModeWindowTableData(
            AtomicProperty(true),
            name,
            ((pair.first.values.first() as VCPKGTripletPackage).version)
        )
    }

    internal val model = SwitchToManifestModeWindowTableModel(packages)
    internal val table: SwitchToManifestModeWindowTable = SwitchToManifestModeWindowTable(model)

    init {
        title = PackageManagerBundle.message("switch.to.manifest.mode.window.name")
        // Property initializers run before this block, so packages, model and table already exist
        // when init() builds the panel through createCenterPanel.
        init()
    }

    override fun createCenterPanel(): JComponent =
        panel {
            row {
                text(PackageManagerBundle.message("switch.to.manifest.mode.window.description"))
            }
            row {
                scrollCell(table).resizableColumn().align(Align.FILL)
            }.resizableRow()
            row {
                button(PackageManagerBundle.message("switch.to.manifest.mode.window.check.all")) {
                    packages.forEach {
                        it.isSelected.set(true)
                    }
                    // The row properties are changed directly, not through the model, so this call
                    // is needed for the checkboxes to repaint.
                    model.fireTableDataChanged()
                }
                button(PackageManagerBundle.message("switch.to.manifest.mode.window.uncheck.all")) {
                    packages.forEach {
                        it.isSelected.set(false)
                    }
                    model.fireTableDataChanged()
                }
            }
        }.apply {
            this.setPreferredHeight(400)
        }

    /**
     * The background task is only launched here, and super closes the dialog straight away, so the
     * onSuccess callback runs after the dialog is gone.
     */
    override fun doOKAction() {
        CallerEngineBackgroundTask.launchBackgroundEngineTask(
            packageManagerExecutor.installPackagesManifest(packages.filter {
                it.isSelected.get()
            }.map { DisplayableDependencyPackage(it.name, it.version) }, null).onSuccess {
                // The refresh lets the file system find a manifest that the task has just written;
                // if it still can't be found, the callback throws.
                val virtualFile = LocalFileSystem.getInstance()
                    .refreshAndFindFileByNioFile(packageManagerExecutor.manifestManager.path)
                    ?: throw IllegalStateException("File can't be opened")
                // Opening a file is UI work, so it goes to the EDT; false opens it without taking
                // focus.
                runInEdt {
                    FileEditorManager.getInstance(this.project).openFile(virtualFile, false)
                }

                val packageManagerContents = PackageManagerContents.getInstance(this.project)
                // The table is expanded only when the current manager is a VCPKGPackageManager;
                // any null along the chain skips it silently.
                packageManagerContents?.currentPackageManager?.get()?.let { vcpkgPkgManager ->
                    (vcpkgPkgManager as? VCPKGPackageManager)?.let {
                        packageManagerContents.getContentOfPackageManager(it)?.successfulContent?.expandManifestModeTable()
                    }
                }
            }
        )
        super.doOKAction()
    }
}
