/*
 * Builds and refreshes a Swing tree of Meson command entries for a tool window, rebuilding it from
 * a model-manager state on each update. updateCurrentTargets gathers the distinct build
 * configurations from the state's targets, then on the event dispatch thread, under a lock, clears
 * the root and appends groups in a fixed order: build, clean, configure, dist, install,
 * subprojects and test. Each node's user object carries a label, an icon, the displayed command
 * line and an enabled flag, which is often derived by comparing the Meson version with a command's
 * minimum version. Pressing Enter or double-clicking with the left button routes to
 * callCurrentAction, which runs the selected node's action with the project.
 */
package com.jetbrains.cidr.meson.toolwindow.tree

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts.ProgressTitle
import com.intellij.openapi.util.Version
import com.intellij.task.impl.ProjectModelBuildTaskImpl
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.cidr.execution.build.tasks.CidrCleanTaskImpl
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.execution.build.MesonBuildAllConfiguration
import com.jetbrains.cidr.meson.execution.build.MesonBuildConfiguration
import com.jetbrains.cidr.meson.execution.build.MesonBuildTargetConfiguration
import com.jetbrains.cidr.meson.fus.MesonToolwindowUsagesCollector
import com.jetbrains.cidr.meson.instance.MesonCommand
import com.jetbrains.cidr.meson.project.MesonModelManager
import org.jetbrains.annotations.Nls
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.locks.ReentrantLock
import javax.swing.Icon
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import kotlin.concurrent.withLock
import kotlin.enums.EnumEntries

/**
 * Tree of Meson commands bound to one project; the project is used both to look up the workspace
 * path and as the argument passed to every node action.
 */
class MesonCommandsTree(val project: Project) : Tree(DefaultMutableTreeNode()) {
    /**
     * The cast holds because the constructor passes a DefaultMutableTreeNode as the root; all
     * groups are attached under this node and it is cleared on every refresh.
     */
    private val root: DefaultMutableTreeNode = model.root as DefaultMutableTreeNode

    init {
        // With the root hidden, each group node added by updateCurrentTargets appears as a
        // top-level row.
        isRootVisible = false
        cellRenderer = MesonCommandsTreeClosure()

        // Enter goes through the same path as a double-click, so keyboard and mouse users trigger
        // the same checks and action.
        addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                if (e.keyCode == KeyEvent.VK_ENTER) {
                    callCurrentAction()
                }
            }
        })
        addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                // Only a click count of exactly 2 with the left button fires; a third click in the
                // same burst reports a count of 3 and is ignored, as are right or middle
                // double-clicks.
                if (e.clickCount == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    callCurrentAction()
                }
            }
        })

        // At construction the root has no children yet, so the visible content first appears after
        // updateCurrentTargets runs.
        TreeUtil.expandAll(this)
        (model as DefaultTreeModel).nodeStructureChanged(root)
    }

    /**
     * Guards the clear-and-rebuild sequence so one refresh's removal and re-adding of nodes is
     * never interleaved with another code path holding this lock.
     */
    private val targetsUpdateLock = ReentrantLock()
    /**
     * Replaces the whole tree content with nodes built for the given state; it may be called from
     * any thread because the model changes are deferred to the event dispatch thread.
     */
    fun updateCurrentTargets(newState: MesonModelManager.State) {
        // flatMap joins the configurations of all targets, and distinct drops repeats by equality,
        // so a configuration shared by several targets yields one node, not one per target.
        val buildConfigurations = newState.targets.flatMap { it.buildConfigurations }.distinct()
        // Only target-specific configurations get their own build entries; the build-all
        // configuration is picked out separately below.
        val targetsBuildConfigurations = buildConfigurations.filterIsInstance<MesonBuildTargetConfiguration>()
        // The first build-all configuration wins; if there is none, the value is null and no
        // "build all" child is created.
        val buildAllConfiguration = buildConfigurations.firstOrNull() { it is MesonBuildAllConfiguration }
            as MesonBuildAllConfiguration?
        val randomConfiguration = buildConfigurations.firstOrNull()
        // The lists are computed on the caller's thread; only the Swing model mutation runs on the
        // event dispatch thread, where Swing requires tree changes to happen.
        runInEdt {
            targetsUpdateLock.withLock {
                // Removing all children first makes each update a full replacement, so nodes from
                // an earlier state never linger beside new ones.
                root.removeAllChildren()

                // The call order here fixes the row order in the tree; reordering these lines
                // reorders the groups the user sees.
                addBuildTargetNodes(root, targetsBuildConfigurations, buildAllConfiguration, newState.version)
                addCleanNode(root, randomConfiguration)
                addConfigureNode(root, randomConfiguration)
                addDistNode(root, randomConfiguration, newState.version)
                addInstallNode(root, randomConfiguration, newState.version)
                addSubprojectsNode(root, randomConfiguration, newState.version)
                addTestNode(root, randomConfiguration)

                (model as DefaultTreeModel).nodeStructureChanged(root)
                // Expansion runs after the structure-changed notification so the view already
                // knows about the new nodes; it opens the tree two levels deep, so the groups show
                // their entries.
                TreeUtil.expand(this, 2)
            }
        }
    }

    /**
     * Adds the build group, an optional "build all" entry and one entry per target configuration;
     * the group header is added even when both the build-all configuration is null and the target
     * list is empty.
     */
    private fun addBuildTargetNodes(
        parentNode: DefaultMutableTreeNode,
        targetBuildTargets: List<MesonBuildTargetConfiguration>,
        buildAllConfiguration: MesonBuildAllConfiguration?,
        newMesonVersion: Version,
    ) {
        // The header and the build-all entry share this flag. For example, a version below
        // Compile.SINCE makes both show as disabled, which also makes callCurrentAction ignore the
        // header when it is selected.
        val isEnabledCompile = newMesonVersion >= MesonCommand.Compile.SINCE
        val targetsNode = DefaultMutableTreeNode().apply {
            userObject = MesonCommandsTreeAction(
                text = MesonBundle.message("toolwindow.nodes.build.node.text"),
                icon = AllIcons.Nodes.CompiledClassesFolder,
                description = MesonBundle.message("toolwindow.nodes.build.node.description"),
                enabled = isEnabledCompile
            )
        }
        parentNode.add(targetsNode)

        // The build-all entry exists only when updateCurrentTargets found a
        // MesonBuildAllConfiguration among the configurations.
        if (buildAllConfiguration != null) {
            val newBuildAllConfiguration = DefaultMutableTreeNode().apply {
                // The displayed parameters come from a Compile command with no build options,
                // while running the entry goes through a project build task built on the build-all
                // configuration.
                userObject = MesonCommandsTreeActionProjectTask(
                    text = MesonBundle.message("toolwindow.nodes.build.all.node.text"),
                    icon = AllIcons.Toolwindows.ToolWindowBuild,
                    parametersList = MesonCommand.Compile(buildOptions = emptyList()).nlsCommandLine,
                    enabled = isEnabledCompile,
                    task = ProjectModelBuildTaskImpl(buildAllConfiguration, true),
                    toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.BUILD
                )
            }
            targetsNode.add(newBuildAllConfiguration)
        }

        // Each target configuration becomes one child in list order. The enabled flag uses
        // TARGETS_SELECT_SINCE rather than Compile.SINCE, so a version can enable the build-all
        // entry while leaving per-target entries disabled.
        targetBuildTargets.forEach { target ->
            val isEnabledTargetsCompile = newMesonVersion >= MesonCommand.Compile.TARGETS_SELECT_SINCE
            val newNode = DefaultMutableTreeNode().apply {
                // The target name feeds both the label and the Compile command, so the shown
                // command line names the same target that the build task builds.
                userObject = MesonCommandsTreeActionProjectTask(
                    text = MesonBundle.message("toolwindow.nodes.build.target.node.text", target.targetName),
                    icon = AllIcons.Toolwindows.ToolWindowBuild,
                    parametersList = MesonCommand.Compile(target.targetName, emptyList()).nlsCommandLine,
                    enabled = isEnabledTargetsCompile,
                    task = ProjectModelBuildTaskImpl(target, true),
                    toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.BUILD
                )
            }
            targetsNode.add(newNode)
        }
    }

    /**
     * Adds a single clean entry, or nothing when no configuration exists.
     */
    private fun addCleanNode(parentNode: DefaultMutableTreeNode, configuration: MesonBuildConfiguration?) {
        // A null configuration means the state had no build configurations, so no clean entry is
        // offered.
        configuration ?: return
        val cleanAllNode = DefaultMutableTreeNode().apply {
            // The clean task runs against the one configuration passed in, which is the first
            // configuration found, not a target chosen by the user.
            userObject = MesonCommandsTreeActionProjectTask(
                text = MesonBundle.message("toolwindow.nodes.clean.node.text"),
                icon = AllIcons.Actions.GC,
                parametersList = (MesonCommand.Clean).nlsCommandLine,
                task = CidrCleanTaskImpl(configuration),
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.CLEAN
            )
        }
        parentNode.add(cleanAllNode)
    }

    /**
     * Adds a configure group with six option submenus, each holding one child per enum value,
     * followed by a single werror entry; nothing is added when the configuration is null.
     */
    private fun addConfigureNode(parentNode: DefaultMutableTreeNode, configuration: MesonBuildConfiguration?) {
        configuration ?: return
        val configureNode = DefaultMutableTreeNode().apply {
            // The group header is created without an enabled argument, unlike the version-gated
            // headers of the build, install and subprojects groups.
            userObject = MesonCommandsTreeAction(
                text = MesonBundle.message("toolwindow.nodes.configure.node.text"),
                icon = AllIcons.General.GearPlain,
                description = MesonBundle.message("toolwindow.nodes.configure.node.description")
            )
        }
        parentNode.add(configureNode)

        // Each call adds one submenu under the configure group. Here every auto-features value
        // becomes a child that runs Configure with that value, and the value's console string
        // fills the label, task name and progress title.
        createNodeWithConfigureType(
            configureNode,
            configuration,
            MesonToolwindowUsagesCollector.ToolwindowAction.AUTO_FEATURES,
            text = MesonBundle.message("toolwindow.nodes.configure.autofeature.node.text"),
            icon = AllIcons.Actions.EnableNewUi,
            description = MesonBundle.message("toolwindow.nodes.configure.autofeature.node.description"),
            enumEntries = MesonCommand.Configure.AutoFeatures.entries,
            commandGet = { MesonCommand.Configure().withAutoFeatures(it) },
            commandNodeText = {
                MesonBundle.message("toolwindow.nodes.configure.autofeature.feature.node.text", it.consoleString)
            },
            commandNodeIcon = AllIcons.Actions.EnableNewUi,
            taskName = {
                MesonBundle.message("toolwindow.nodes.configure.autofeature.feature.task.name", it.consoleString)
            },
            progressTitle = {
                MesonBundle.message("toolwindow.nodes.configure.autofeature.feature.progress.title", it.consoleString)
            }
        )

        // Backend submenu: one child per backend type, each running Configure with that backend.
        createNodeWithConfigureType(
            configureNode,
            configuration,
            MesonToolwindowUsagesCollector.ToolwindowAction.BACKEND,
            text = MesonBundle.message("toolwindow.nodes.configure.backend.node.text"),
            icon = AllIcons.Nodes.Related,
            description = MesonBundle.message("toolwindow.nodes.configure.backend.node.description"),
            enumEntries = MesonCommand.Configure.BackendType.entries,
            commandGet = { MesonCommand.Configure().withBackend(it) },
            commandNodeText = {
                MesonBundle.message("toolwindow.nodes.configure.backend.node.backend.node.text", it.consoleString)
            },
            commandNodeIcon = AllIcons.Nodes.Related,
            taskName = {
                MesonBundle.message("toolwindow.nodes.configure.backend.node.backend.task.name", it.consoleString)
            },
            progressTitle = {
                MesonBundle.message("toolwindow.nodes.configure.backend.node.backend.progress.title", it.consoleString)
            }
        )

        // Build type submenu: one child per build type value, each running Configure with that
        // build type.
        createNodeWithConfigureType(
            configureNode,
            configuration,
            MesonToolwindowUsagesCollector.ToolwindowAction.BUILD_TYPE,
            text = MesonBundle.message("toolwindow.nodes.configure.buildtype.node.text"),
            icon = AllIcons.Actions.Compile,
            description = MesonBundle.message("toolwindow.nodes.configure.buildtype.node.description"),
            enumEntries = MesonCommand.Configure.BuildType.entries,
            commandGet = { MesonCommand.Configure().withBuildType(it) },
            commandNodeText = {
                MesonBundle.message("toolwindow.nodes.configure.buildtype.node.buildtype.node.text", it.consoleString)
            },
            commandNodeIcon = AllIcons.Actions.Compile,
            taskName = {
                MesonBundle.message("toolwindow.nodes.configure.buildtype.node.buildtype.task.name", it.consoleString)
            },
            progressTitle = {
                MesonBundle.message(
                    "toolwindow.nodes.configure.buildtype.node.buildtype.progress.title",
                    it.consoleString
                )
            }
        )

        // Default library submenu: one child per library type value, each running Configure with
        // that default library.
        createNodeWithConfigureType(
            configureNode,
            configuration,
            MesonToolwindowUsagesCollector.ToolwindowAction.DEFAULT_LIBRARY,
            text = MesonBundle.message("toolwindow.nodes.configure.defaultlibrary.node.text"),
            icon = AllIcons.Nodes.PpLib,
            description = MesonBundle.message("toolwindow.nodes.configure.defaultlibrary.node.description"),
            enumEntries = MesonCommand.Configure.DefaultLibraryType.entries,
            commandGet = { MesonCommand.Configure().withDefaultLibrary(it) },
            commandNodeText = {
                MesonBundle.message(
                    "toolwindow.nodes.configure.defaultlibrary.node.defaultlibrary.node.text",
                    it.consoleString
                )
            },
            commandNodeIcon = AllIcons.Nodes.PpLib,
            taskName = {
                MesonBundle.message(
                    "toolwindow.nodes.configure.defaultlibrary.node.defaultlibrary.task.name",
                    it.consoleString
                )
            },
            progressTitle = {
                MesonBundle.message(
                    "toolwindow.nodes.configure.defaultlibrary.node.defaultlibrary.progress.title",
                    it.consoleString
                )
            }
        )

        // Optimization level submenu: one child per level value, each running Configure with that
        // optimization level.
        createNodeWithConfigureType(
            configureNode,
            configuration,
            MesonToolwindowUsagesCollector.ToolwindowAction.OPTIMIZATION_LEVEL,
            text = MesonBundle.message("toolwindow.nodes.configure.optimization.node.text"),
            icon = AllIcons.Javaee.PersistenceEntity,
            description = MesonBundle.message("toolwindow.nodes.configure.optimization.node.description"),
            enumEntries = MesonCommand.Configure.OptimizationLevel.entries,
            commandGet = { MesonCommand.Configure().withOptimizationLevel(it) },
            commandNodeText = {
                MesonBundle.message(
                    "toolwindow.nodes.configure.optimization.node.optimization.node.text",
                    it.consoleString
                )
            },
            commandNodeIcon = AllIcons.Javaee.PersistenceEntity,
            taskName = {
                MesonBundle.message(
                    "toolwindow.nodes.configure.optimization.node.optimization.task.name",
                    it.consoleString
                )
            },
            progressTitle = {
                MesonBundle.message(
                    "toolwindow.nodes.configure.optimization.node.optimization.progress.title",
                    it.consoleString
                )
            },
        )

        // Warning level submenu: one child per level value, each running Configure with that
        // warning level.
        createNodeWithConfigureType(
            configureNode,
            configuration,
            MesonToolwindowUsagesCollector.ToolwindowAction.WARNING_LEVEL,
            text = MesonBundle.message("toolwindow.nodes.configure.warnlevel.node.text"),
            icon = AllIcons.Actions.Colors,
            description = MesonBundle.message("toolwindow.nodes.configure.warnlevel.node.description"),
            enumEntries = MesonCommand.Configure.WarningLevel.entries,
            commandGet = { MesonCommand.Configure().withWarningLevel(it) },
            commandNodeText = {
                MesonBundle.message("toolwindow.nodes.configure.warnlevel.node.warnlevel.node.text", it.consoleString)
            },
            commandNodeIcon = AllIcons.Actions.Colors,
            taskName = {
                MesonBundle.message("toolwindow.nodes.configure.warnlevel.node.warnlevel.task.name", it.consoleString)
            },
            progressTitle = {
                MesonBundle.message(
                    "toolwindow.nodes.configure.warnlevel.node.warnlevel.progress.title",
                    it.consoleString
                )
            },
        )

        // The werror entry is a direct leaf of the configure group, added after the six submenus,
        // and it is always enabled regardless of the Meson version.
        DefaultMutableTreeNode().apply {
            configureNode.add(this)
            // The node is attached to its parent before its user object is set; this is harmless
            // because all of it happens inside one locked block, before nodeStructureChanged tells
            // the view.
            val command = MesonCommand.Configure().withWerror()
            val parametersList = (command).nlsCommandLine
            userObject = MesonCommandsCustomRunCommand(
                text = MesonBundle.message("toolwindow.nodes.configure.werror.node.text"),
                icon = AllIcons.General.InspectionsMixed,
                parametersList = parametersList,
                enabled = true,
                configuration = configuration,
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.THREAT_WARNINGS_AS_ERRORS,
                taskName = MesonBundle.message("toolwindow.nodes.configure.werror.node.werror.task.name"),
                taskDescription = null,
                progressTitle = MesonBundle.message(
                    "toolwindow.nodes.configure.werror.node.werror.progress.title"
                ),
                commandLineForLog = parametersList,
                command = command
            )
        }
    }

    /**
     * Adds one dist leaf that is disabled when the version is below Dist.SINCE; nothing is added
     * without a configuration.
     */
    private fun addDistNode(
        parentNode: DefaultMutableTreeNode,
        configuration: MesonBuildConfiguration?,
        mesonVersion: Version
    ) {
        configuration ?: return
        // With a version older than Dist.SINCE, the node is still shown but callCurrentAction
        // returns early for it because isEnabled is false.
        val isEnabledDist = mesonVersion >= MesonCommand.Dist.SINCE
        DefaultMutableTreeNode().apply {
            parentNode.add(this)
            val command = MesonCommand.Dist
            val commandLine = (command).nlsCommandLine
            userObject = MesonCommandsCustomRunCommand(
                text = MesonBundle.message("toolwindow.nodes.dist.node.text"),
                icon = AllIcons.Nodes.PpLibFolder,
                parametersList = commandLine,
                enabled = isEnabledDist,
                configuration = configuration,
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.CREATE_RELEASE_ARCHIVE,
                taskName = MesonBundle.message("toolwindow.nodes.dist.node.dist.task.name"),
                taskDescription = null,
                progressTitle = MesonBundle.message("toolwindow.nodes.dist.node.dist.progress.title"),
                commandLineForLog = commandLine,
                command = command,
            )
        }
    }

    /**
     * Adds an install group with three leaves that share the same version gate and the same usage
     * action value, so they differ only in flags, labels and command.
     */
    private fun addInstallNode(
        parentNode: DefaultMutableTreeNode,
        configuration: MesonBuildConfiguration?,
        mesonVersion: Version
    ) {
        configuration ?: return
        // One flag gates the header and all three leaves together; a version below Install.SINCE
        // disables the whole group.
        val isEnabledInstall = mesonVersion >= MesonCommand.Install.SINCE
        val installMainNode = DefaultMutableTreeNode().apply {
            parentNode.add(this)
            userObject = MesonCommandsTreeAction(
                text = MesonBundle.message("toolwindow.nodes.install.node.text"),
                icon = AllIcons.Actions.Install,
                description = MesonBundle.message("toolwindow.nodes.install.node.description"),
                enabled = isEnabledInstall,
            )
        }

        // Plain install, without extra flags.
        DefaultMutableTreeNode().apply {
            installMainNode.add(this)
            val simpleInstallCommand = MesonCommand.Install()
            val simpleInstallCommandLine = (simpleInstallCommand).nlsCommandLine
            userObject = MesonCommandsCustomRunCommand(
                text = MesonBundle.message("toolwindow.nodes.install.node.install.node.text"),
                icon = AllIcons.Actions.Install,
                parametersList = simpleInstallCommandLine,
                enabled = isEnabledInstall,
                configuration = configuration,
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.INSTALL,
                taskName = MesonBundle.message("toolwindow.nodes.install.node.install.task.name"),
                taskDescription = null,
                progressTitle = MesonBundle.message("toolwindow.nodes.install.node.install.progress.title"),
                commandLineForLog = simpleInstallCommandLine,
                command = simpleInstallCommand
            )
        }

        // Install variant built with withNoRebuild, for output that is already built.
        DefaultMutableTreeNode().apply {
            installMainNode.add(this)
            val noRebuildInstallCommand = MesonCommand.Install().withNoRebuild()
            val noRebuildInstallCommandLine = (noRebuildInstallCommand).nlsCommandLine
            userObject = MesonCommandsCustomRunCommand(
                text = MesonBundle.message("toolwindow.nodes.install.node.installnorebuild.node.text"),
                icon = AllIcons.Actions.Install,
                parametersList = noRebuildInstallCommandLine,
                enabled = isEnabledInstall,
                configuration = configuration,
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.INSTALL,
                taskName = MesonBundle.message("toolwindow.nodes.install.node.installnorebuild.task.name"),
                taskDescription = null,
                progressTitle = MesonBundle.message(
                    "toolwindow.nodes.install.node.installnorebuild.progress.title"
                ),
                commandLineForLog = noRebuildInstallCommandLine,
                command = noRebuildInstallCommand
            )
        }

        // Install variant built with withOnlyChanged.
        DefaultMutableTreeNode().apply {
            installMainNode.add(this)
            val onlyChangesInstallCommand = MesonCommand.Install().withOnlyChanged()
            val onlyChangesInstallCommandLine = (onlyChangesInstallCommand).nlsCommandLine
            userObject = MesonCommandsCustomRunCommand(
                text = MesonBundle.message("toolwindow.nodes.install.node.installonlychanges.node.text"),
                icon = AllIcons.Actions.Install,
                parametersList = onlyChangesInstallCommandLine,
                enabled = isEnabledInstall,
                configuration = configuration,
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.INSTALL,
                taskName = MesonBundle.message("toolwindow.nodes.install.node.installonlychanges.task.name"),
                taskDescription = null,
                progressTitle = MesonBundle.message(
                    "toolwindow.nodes.install.node.installonlychanges.progress.title"
                ),
                commandLineForLog = onlyChangesInstallCommandLine,
                command = onlyChangesInstallCommand
            )
        }
    }

    /**
     * Adds a subprojects group with update, download and purge leaves; these are the only commands
     * here given a custom working directory.
     */
    private fun addSubprojectsNode(
        parentNode: DefaultMutableTreeNode,
        configuration: MesonBuildConfiguration?,
        mesonVersion: Version
    ) {
        configuration ?: return
        // The workspace project path becomes the working directory for all three subproject
        // commands, so they run from the project directory rather than a default chosen elsewhere.
        val baseDir = MesonWorkspace.getInstance(project).projectPath
        // One flag gates the header and all three leaves; a version below Subprojects.SINCE
        // disables the whole group.
        val isEnabled = mesonVersion >= MesonCommand.Subprojects.SINCE
        val subprojectsNode = DefaultMutableTreeNode().apply {
            parentNode.add(this)
            userObject = MesonCommandsTreeAction(
                text = MesonBundle.message("toolwindow.nodes.subprojects.node.text"),
                icon = AllIcons.Hierarchy.Subtypes,
                description = MesonBundle.message("toolwindow.nodes.subprojects.node.description"),
                enabled = isEnabled,
            )
        }

        // Update entry, run from the project path.
        DefaultMutableTreeNode().apply {
            subprojectsNode.add(this)
            val updateSubprojectsCommand = MesonCommand.Subprojects.Update
            val updateCommandLine = (updateSubprojectsCommand).nlsCommandLine
            userObject = MesonCommandsCustomRunCommand(
                text = MesonBundle.message("toolwindow.nodes.subprojects.node.update.node.text"),
                icon = AllIcons.Ide.Notification.PluginUpdate,
                parametersList = updateCommandLine,
                enabled = isEnabled,
                configuration = configuration,
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.SUBPROJECTS,
                taskName = MesonBundle.message("toolwindow.nodes.subprojects.node.update.task.name"),
                taskDescription = null,
                progressTitle = MesonBundle.message("toolwindow.nodes.subprojects.node.update.progress.title"),
                commandLineForLog = updateCommandLine,
                customWorkingDirectory = baseDir,
                command = updateSubprojectsCommand
            )
        }

        // Download entry, run from the project path.
        DefaultMutableTreeNode().apply {
            subprojectsNode.add(this)
            val downloadSubprojectsCommand = MesonCommand.Subprojects.Download
            val downloadCommandLine = (downloadSubprojectsCommand).nlsCommandLine
            userObject = MesonCommandsCustomRunCommand(
                text = MesonBundle.message("toolwindow.nodes.subprojects.node.download.node.text"),
                icon = AllIcons.Actions.Download,
                parametersList = downloadCommandLine,
                enabled = isEnabled,
                configuration = configuration,
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.SUBPROJECTS,
                taskName = MesonBundle.message("toolwindow.nodes.subprojects.node.download.task.name"),
                taskDescription = null,
                progressTitle = MesonBundle.message("toolwindow.nodes.subprojects.node.download.progress.title"),
                commandLineForLog = downloadCommandLine,
                customWorkingDirectory = baseDir,
                command = downloadSubprojectsCommand
            )
        }

        // Purge entry, run from the project path.
        DefaultMutableTreeNode().apply {
            subprojectsNode.add(this)
            val purgeSubprojectsCommand = MesonCommand.Subprojects.Purge
            val purgeCommandLine = (purgeSubprojectsCommand).nlsCommandLine
            userObject = MesonCommandsCustomRunCommand(
                text = MesonBundle.message("toolwindow.nodes.subprojects.node.purge.node.text"),
                icon = AllIcons.Vcs.Remove,
                parametersList = purgeCommandLine,
                enabled = isEnabled,
                configuration = configuration,
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.SUBPROJECTS,
                taskName = MesonBundle.message("toolwindow.nodes.subprojects.node.purge.task.name"),
                taskDescription = null,
                progressTitle = MesonBundle.message("toolwindow.nodes.subprojects.node.purge.progress.title"),
                commandLineForLog = purgeCommandLine,
                customWorkingDirectory = baseDir,
                command = purgeSubprojectsCommand
            )
        }
    }

    /**
     * Adds one test leaf that is always enabled, with no version check, whenever a configuration
     * exists.
     */
    private fun addTestNode(parentNode: DefaultMutableTreeNode, configuration: MesonBuildConfiguration?) {
        configuration ?: return
        DefaultMutableTreeNode().apply {
            parentNode.add(this)
            val command = MesonCommand.Test
            val commandCommandLine = (command).nlsCommandLine
            userObject = MesonCommandsCustomRunCommand(
                text = MesonBundle.message("toolwindow.nodes.test.node.text"),
                icon = AllIcons.Scope.Tests,
                parametersList = commandCommandLine,
                enabled = true,
                configuration = configuration,
                toolwindowAction = MesonToolwindowUsagesCollector.ToolwindowAction.TEST,
                taskName = MesonBundle.message("toolwindow.nodes.test.node.test.task.name"),
                taskDescription = null,
                progressTitle = MesonBundle.message("toolwindow.nodes.test.node.test.progress.title"),
                commandLineForLog = commandCommandLine,
                command = command,
            )
        }
    }

    /**
     * Runs the action of the selected node. It returns silently when nothing is selected, when the
     * node is not a DefaultMutableTreeNode, when its user object is not a MesonCommandsTreeAction,
     * when the action is disabled, or when it has no action lambda.
     */
    fun callCurrentAction() {
        val selected = selectionPath ?: return
        val node = selected.lastPathComponent as? DefaultMutableTreeNode ?: return
        val action = node.userObject as? MesonCommandsTreeAction ?: return
        // Disabled entries stay visible and selectable, so this check is what keeps version-gated
        // commands from running on older Meson versions.
        if (!action.isEnabled) return
        val actionLambda = action.action ?: return
        actionLambda(project)
    }

    /**
     * Shared builder for the configure option submenus: it adds one header and then one
     * always-enabled child per enum entry, with the lambdas mapping each entry to its command,
     * label, task name and progress title.
     */
    private fun <T : Enum<T>> createNodeWithConfigureType(
        configureNode: DefaultMutableTreeNode,
        configuration: MesonBuildConfiguration,
        taskType: MesonToolwindowUsagesCollector.ToolwindowAction,
        text: @Nls(capitalization = Nls.Capitalization.Sentence) String?,
        icon: Icon,
        description: @Nls(capitalization = Nls.Capitalization.Sentence) String?,
        enumEntries: EnumEntries<T>,
        commandGet: (value: T) -> MesonCommand,
        commandNodeText: (value: T) -> @Nls(capitalization = Nls.Capitalization.Sentence) String?,
        commandNodeIcon: Icon?,
        taskName: (value: T) -> @Nls(capitalization = Nls.Capitalization.Title) String?,
        progressTitle: (value: T) -> @ProgressTitle String?,
    ) {
        // The header receives only text, icon and description, and carries no command line of its
        // own.
        val mainNode = DefaultMutableTreeNode().apply {
            userObject = MesonCommandsTreeAction(text, icon, description)
        }
        configureNode.add(mainNode)

        // Entries are visited in enum declaration order, so child order matches the enum; for
        // example, an enum with three entries yields exactly three children under the header.
        enumEntries.forEach {
            DefaultMutableTreeNode().apply {
                mainNode.add(this)
                // A fresh command is built for each entry, and its command line is used both as
                // the displayed parameters and as the text written to the log.
                val command = commandGet.invoke(it)
                val parametersList = (command).nlsCommandLine
                userObject = MesonCommandsCustomRunCommand(
                    text = commandNodeText.invoke(it),
                    icon = commandNodeIcon,
                    parametersList = parametersList,
                    enabled = true,
                    configuration = configuration,
                    toolwindowAction = taskType,
                    taskName = taskName.invoke(it),
                    taskDescription = null,
                    progressTitle = progressTitle.invoke(it),
                    commandLineForLog = parametersList,
                    command = command,
                )
            }
        }
    }
}
