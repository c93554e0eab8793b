// Stand-in for the rd protocol model of an icon drawn by the backend: its size and description.
package com.jetbrains.rd.ide.model

data class SwingIconModel(val width: Int, val height: Int, val description: String) : IconModel()
