package com.jetbrains.thinclient.lux.swing

import java.awt.BorderLayout
import javax.swing.JPanel

/** The panel in which the thin client paints a component that the host streams to it. */
class LuxFrontendPanel : JPanel(BorderLayout())
