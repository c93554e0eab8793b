// Stand-in for the rd protocol model's SshRequesterProcessInfo: a plain data holder with what the callers use.
package com.jetbrains.codeWithMe.model

data class SshRequesterProcessInfo(val pid: Long, val executable: String, val fullCommandLine: String, val processTree: String?)
