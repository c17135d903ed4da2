package chat

import me.ondoc.data.models.HumanGender

/** The chat settings screen as its presenters fill it: the room's partner and its switches. */
interface ChatSettingsView {
    fun setName(name: String)

    fun setChatTitleForType(type: String)

    fun setNotificationsEnabled(isEnable: Boolean)

    fun loadAvatar(type: String, avatar: String?, gender: HumanGender?)

    fun showError(error: Throwable)

    fun onProgressChanged(isInProgress: Boolean, error: Throwable?)

    fun setLoading(value: Boolean)
}

/** What the chat settings screen is told to do: open the partner or the complaint, show the block. */
interface ChatSettingsEvents {
    fun setBlockedStatus(isBlocked: Boolean)

    fun setBlockSwitchChecked(isBlock: Boolean)

    fun openChatEntity(type: String, profileId: Long)

    fun openComplainScreen(roomId: Long)
}
