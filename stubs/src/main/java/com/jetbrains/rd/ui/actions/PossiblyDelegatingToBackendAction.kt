// Stand-in for the rd client's marker of an action that may be handed to the backend.
package com.jetbrains.rd.ui.actions

interface PossiblyDelegatingToBackendAction
