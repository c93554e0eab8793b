package com.jetbrains.rdclient.actions.cwm

import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.ActionRegistrationModel

/** Told around each batch of actions that the backend registers on the frontend. */
interface FrontendActionRegistrationListener {
  fun beforeActionRegistration(models: List<ActionRegistrationModel>) {}

  fun afterActionRegistration(models: List<ActionRegistrationModel>) {}

  /** The first batch of the session is registered. */
  fun initialRegistrationDone(models: List<ActionRegistrationModel>) {}

  companion object {
    @Topic.AppLevel
    @JvmField val TOPIC: Topic<FrontendActionRegistrationListener> = Topic(FrontendActionRegistrationListener::class.java)
  }
}
