package com.jetbrains.rider.document

/** Why the frontend holds back sending its document changes to the backend. */
enum class DocumentSuppressionKind {
    /** The backend could not make sense of the changes yet (its project model is not ready). */
    Uninterpretable,
}
