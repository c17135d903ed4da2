package app.actions

/* A clinic's action buttons (actions.*) under the names the health plan's mapper gives them. */

object ButtonState {
    typealias Enabled = actions.ButtonState.EnabledState

    typealias Primary = actions.ButtonState.PrimaryState
}

object CallAction {
    typealias PhoneCall = actions.CallAction.PhoneCall

    typealias NoCall = actions.CallAction.NoCall
}

object CustomChatAction {
    object CustomAction {
        typealias CustomCallAction = actions.CustomChatAction.CustomAction.CustomCallAction

        typealias CustomChatClickAction = actions.CustomChatAction.CustomAction.CustomChatClickAction
    }
}
