// Stand-in for the remote-development backend's marker of UI work done on behalf of a client's choice in a popup.
package com.jetbrains.rdserver.ui.feelLuckUi

class BeControlsFeelLuckyUiMarker
