package ei0

/** The unread count of the chat service outside the app's own chats, under its minified name. */
typealias PeldeNiaPresenter = chat.UnreadMessagesCountSource
