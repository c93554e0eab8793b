// Stand-in for the protocol UI model's enumerations: sizing, scroll bars, font styles and validation states.
package com.jetbrains.ide.model.uiautomation

enum class BeSizingType { Fit, Fill }

enum class BeScrollbarPolicy { NEVER, VERTICAL, HORIZONTAL, BOTH }

enum class BeFontStyle { REGULAR, BOLD, ITALIC, MONOSPACE }

@Suppress("EnumEntryName")
enum class ValidationStates { validationPassed, validationWarning, validationError }

enum class ControlVisibility { Visible, Hidden, Collapsed }

enum class ValidationStyle { Border, Tooltip }

/** How a dialog or popup shown to a client was closed. */
enum class DialogResult { NONE, OK, CANCEL, CLOSE }
