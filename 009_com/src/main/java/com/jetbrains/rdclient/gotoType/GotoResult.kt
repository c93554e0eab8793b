package com.jetbrains.rdclient.gotoType

import com.jetbrains.rd.ide.model.SearchItemData
import com.jetbrains.rd.ide.model.SearchPopup

/**
 * One item that the backend found for a goto popup, with the popup model it came from and the session that asked.
 */
data class GotoResult(val searchItemData: SearchItemData, val searchPopup: SearchPopup, val session: GotoPopupSession)
