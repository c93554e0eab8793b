/*
 * Turns a detected package problem into an inline fix made of a title, a description and a
 * callback. toAction only builds nested lambdas, and nothing runs until the returned callback is
 * invoked. The callback uses a known vcpkg executor, or opens NewVCPKGPackageManagerWindow to
 * obtain one. It then resolves the problem's package names in a background task, and installs a
 * single match directly or offers several in a selection window. The final step adds the manager
 * to the chosen profiles, sets it as the profile's active toolchain, applies MinGW triplet
 * handling and optionally reloads CMake.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.action

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle.message
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder.TaskBuilderInfo.Companion.taskBuilder
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.InstallMultiplePackageWindowVCPKG
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VcpkgTripletUtils
import com.jetbrains.cidr.packagemanager.vcpkg.windows.AddVcpkgForcedMinGWTripletsCMake
import com.jetbrains.cidr.packagemanager.vcpkg.windows.NewVCPKGPackageManagerWindow

/**
 * A null usedPackageManager means no executor is known yet, so the fix opens a window to obtain
 * one. solves holds the package names to look up, whyGetProblem is prepended only to the
 * description, and isReloadCMake decides whether the final step reloads CMake.
 */
class ResolvePackageProblem(
    val project: Project,
    private val usedPackageManager: VcpkgPackageManagerExecutor?,
    val problem: PackageProblemFinder.TypeOfPackageProblem,
    private val solves: List<String>,
    private val whyGetProblem: String?,
    private val isReloadCMake: Boolean
) {

    fun toAction(): PackageProblemFinder.InlineSolveOfProblem? {
        // A null callback here makes every later step skip the reload.
        val reloadCMakeAction: (() -> Unit)? = if (isReloadCMake) {
            { ReloadCMakeAfterVcpkgInstallAction(project).run() }
        } else {
            null
        }
        // With a profile, the reload callback is handed on to makeMinGWIfNeeded. Without a
        // profile, or if that call yields null, the elvis operator runs the reload directly when
        // one exists.
        val addMinGWTripletsAction = { forcedTriplet: String? ->
            problem.profile
                ?.let {
                    AddVcpkgForcedMinGWTripletsCMake.makeMinGWIfNeeded(
                        project,
                        forcedTriplet,
                        it,
                        reloadCMakeAction,
                    )
                }
                ?: reloadCMakeAction?.invoke()
        }
        // Ordering matters here: the executor is registered for the profiles and set as active
        // toolchain first, and only then do the triplet and reload steps run, so any reload comes
        // after the toolchain change.
        val addToolchainAction = { packageManagerExecutor: VcpkgPackageManagerExecutor,
                                   includedProfiles: List<CMakeProfileInfo>,
                                   forcedTriplet: String? ->
            NewVCPKGPackageManagerWindow.addPackageManagerToSelectedProfilesAction(project)
                .invoke(packageManagerExecutor, includedProfiles)

            problem.profile
                ?.let {
                    PackageManagerUtils.setActiveToolchain(
                        project,
                        it,
                        packageManagerExecutor.packageManager.path
                    )
                }

            addMinGWTripletsAction(forcedTriplet)
        }
        val installPackageAction: (VcpkgPackageManagerExecutor, List<CMakeProfileInfo>) -> Unit =
            if (solves.isEmpty()) {
                { packageManagerExecutor, includedProfile ->
                    addToolchainAction(
                        packageManagerExecutor,
                        includedProfile,
                        null
                    )
                }
            } else {
                { packageManagerExecutor: VcpkgPackageManagerExecutor,
                  includedProfile ->
                    launchBackgroundEngineTask(
                        taskBuilder(
                            project,
                            message("toolwindow.install.multiply.window.task.find.packages")
                        ).task { indicator ->
                            packageManagerExecutor.packageManager
                                .getPackagesByNames(indicator, solves, packageManagerExecutor.runner(indicator))
                        }
                            .onSuccess getNames@{
                                // Null lookup results are dropped, so the size counts only
                                // resolved packages. For example, three names with one null give
                                // two packages, which go to the selection window. Zero matches
                                // also take the window branch.
                                val foundedPackages = this@getNames.result.filterNotNull()
                                // The triplet is guessed once and reused for the install and for
                                // the MinGW step, so both see the same value.
                                val forcedTriplet = VcpkgTripletUtils.guessTripletFromContext(
                                    this@getNames.project,
                                    problem.profile,
                                )

                                // A single match is installed right away, several matches are offered for selection
                                if (foundedPackages.size == 1) {
                                    val installPackage = packageManagerExecutor.installPackages(
                                        foundedPackages,
                                        forcedTriplet
                                    )

                                    // The install runs as a second background task. Only when it
                                    // succeeds is the resolve event logged and the toolchain step
                                    // run, and no failure handler is attached here.
                                    launchBackgroundEngineTask(
                                        installPackage
                                            .onSuccess install@{
                                                // The resolve event is optional and is logged only
                                                // when the problem carries one.
                                                problem.onResolveEvent?.log(this@install.project)
                                                addToolchainAction(
                                                    packageManagerExecutor,
                                                    includedProfile,
                                                    forcedTriplet,
                                                )
                                            }
                                    )
                                } else {
                                    // The window is created on the EDT via runInEdt. Its callback
                                    // hands back the chosen executor so the toolchain step can
                                    // continue.
                                    runInEdt {
                                        InstallMultiplePackageWindowVCPKG(
                                            this@getNames.project,
                                            packageManagerExecutor,
                                            foundedPackages,
                                            forcedTriplet,
                                            problem,
                                        ) {
                                            addToolchainAction(it, includedProfile, forcedTriplet)
                                        }.show()
                                    }
                                }
                            }
                            .onFailure {
                                // A failed lookup only shows an error built from the task
                                // problem's shortError, and no install or toolchain step follows.
                                with(CallEngineContextUtils) {
                                    this@onFailure.showError(
                                        message(
                                            "toolwindow.install.multiply.window.task.find.packages.failed",
                                            this@onFailure.problem.shortError,
                                        ),
                                    )
                                }
                            }
                    )
                }
            }

        // With a known executor, the callback starts the install with an empty profile list.
        // Otherwise it opens NewVCPKGPackageManagerWindow, which is given installPackageAction to
        // continue once an executor exists.
        val installPackageManagerAction: (() -> Unit) =
            usedPackageManager?.let { {
                installPackageAction(usedPackageManager, emptyList())
            } } ?: {
                NewVCPKGPackageManagerWindow(
                    project,
                    installPackageAction,
                ).show()
            }

        val installPackageText: String = when (solves.size) {
            // No package names means no inline fix, so toAction returns null before any text is
            // built.
            0 -> return null
            1 -> message(
                "toolwindow.problem.solve.part.package.install.one",
                solves.first(),
            )

            else -> message("toolwindow.problem.solve.part.package.install.many")
        }
        val bridge = message("toolwindow.problem.solve.part.bridge")
        val installActionText = usedPackageManager?.let {
            message(
                "toolwindow.problem.solve.part.package.manager.use.existed",
                usedPackageManager.packageManager.name,
            )
        } ?: message("toolwindow.problem.solve.part.package.manager.install.new.vcpkg")
        // For example, one name plus an existing executor gives the one-package text, the bridge
        // and the use-existing text, joined by single spaces.
        val resultText = "$installPackageText $bridge $installActionText"
        // The reason, when present, sits on its own line above the text in the description only,
        // which keeps the title short.
        val resultDescription = whyGetProblem?.let { "$whyGetProblem\n$resultText" } ?: resultText

        // The returned callback is the only path that starts lookup, install or toolchain work.
        return PackageProblemFinder.InlineSolveOfProblem(resultText, resultDescription, installPackageManagerAction)
    }

}
