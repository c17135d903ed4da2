package me.ondoc.platform.config.ext

import me.ondoc.platform.config.JsonConfig

/** [isEdnaChatEnabled] of [config], in the call form the time step's chat reducer uses. */
fun isEdnaChatEnabled(config: JsonConfig): Boolean = config.isEdnaChatEnabled
