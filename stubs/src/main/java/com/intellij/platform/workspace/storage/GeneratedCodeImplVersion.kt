// Stand-in for the workspace model's marker of the generated entity implementation version.
package com.intellij.platform.workspace.storage

annotation class GeneratedCodeImplVersion(val version: Int)
