// Stand-in for the host platform's CommonProgramRunConfigurationParameters: how a program is run (arguments, folder, env).
// Kotlin, since the parts implement it with properties.
package com.intellij.execution

interface CommonProgramRunConfigurationParameters {
  val programParameters: String?

  val workingDirectory: String?

  val envs: Map<String, String>

  val isPassParentEnvs: Boolean
}
