package app.deeplink

import kotlinx.parcelize.Parcelize

/** A link to the chat with the clinic's support service, which belongs to no patient. */
@Parcelize
data object EdnaChatDeepLink : DeepLink
