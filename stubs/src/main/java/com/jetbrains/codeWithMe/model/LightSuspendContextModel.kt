// Stand-in for the rd protocol model of where the lightweight debugger is paused: file id and line.
package com.jetbrains.codeWithMe.model

data class LightSuspendContextModel(val currentFile: com.jetbrains.rd.ide.model.RdFileId, val currentLine: Int?)
