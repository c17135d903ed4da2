/*
 * Medicine-reminder actions a push may carry, each holding a path from the payload. They are
 * Parcelable so they can travel in intents.
 */
package app.push.action

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface PushAction : Parcelable {

    @Parcelize
    data class Take(
        override val path: String
    ) : PushAction

    @Parcelize
    data class Skip(
        override val path: String
    ) : PushAction

    @Parcelize
    data class Postpone(
        override val path: String
    ) : PushAction

    val path: String

    companion object {
        /**
         * Keys are read in the order take, skip, postpone. Missing keys are dropped, so an empty
         * map gives an empty list.
         */
        fun parse(data: Map<String, String>): List<PushAction> = listOfNotNull(
            data["action_take"]?.let(::Take),
            data["action_skip"]?.let(::Skip),
            data["action_postpone"]?.let(::Postpone),
        )
    }
}
