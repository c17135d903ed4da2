package me.ondoc.platform.config.ext

import me.ondoc.platform.config.JsonConfig

/** Whether the clinic chat is the third-party chat. */
val JsonConfig.isEdnaChatEnabled: Boolean get() = isEdnaChatEnabled()
