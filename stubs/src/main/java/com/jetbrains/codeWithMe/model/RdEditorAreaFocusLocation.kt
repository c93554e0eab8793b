// Stand-in for the rd protocol model of a client's focus standing in the editor area.
package com.jetbrains.codeWithMe.model

class RdEditorAreaFocusLocation
