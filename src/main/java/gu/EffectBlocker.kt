package gu

import kotlinx.coroutines.flow.MutableStateFlow

/** While [isBlocked], screens drop their one-off effects (another screen covers them). */
class EffectBlocker {
    val isBlocked = MutableStateFlow(false)
}
