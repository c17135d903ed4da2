package me.ondoc.platform.config

/** Where the clinic chat widget on the home screen leads. */
enum class HomeClinicChatWidgetDestination {
    Chats,
    ClinicsWithChat,
    SpecificClinicChat,
}
