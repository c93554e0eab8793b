package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.ViewableMap
import java.util.WeakHashMap

/** The popups and balloons shown to one client, by id; the client hides one by removing it. */
class BackendPopupModelHost private constructor() : Disposable {
    class PopupUiModel {
        val beBalloons: IMutableViewableMap<Int, BeBalloon> = ViewableMap()
        val activePopups: IMutableViewableMap<Int, BeAbstractPopup> = ViewableMap()
    }

    val uiModel: PopupUiModel = PopupUiModel()

    override fun dispose() {
        uiModel.beBalloons.clear()
        uiModel.activePopups.clear()
    }

    companion object {
        private val instances = WeakHashMap<ClientAppSession, BackendPopupModelHost>()

        @JvmStatic
        fun getInstance(session: ClientAppSession): BackendPopupModelHost =
            synchronized(instances) { instances.getOrPut(session) { BackendPopupModelHost() } }
    }
}
