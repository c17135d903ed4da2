package events.edit

import i1.s1_2

/**
 * Only ever clears the flag, so calling it repeatedly is harmless.
 */
class ResetFlagAction(private val flag: s1_2<Boolean>) : () -> Unit {

    override operator fun invoke() {
        flag.value = false
    }
}
