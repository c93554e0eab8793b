// Stand-in for the rd protocol model's FocusBehaviour: whether the lookup that shows a completion's items takes the
// focus at once (Hard) or only when the user moves into it (Soft).
package com.jetbrains.rd.ide.model

enum class FocusBehaviour { Soft, Hard }
