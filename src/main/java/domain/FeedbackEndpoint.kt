package domain

import io.reactivex.Flowable

/** Sends the user's feedback to the server. */
interface FeedbackEndpoint {
    fun sendFeedback(name: String, text: String, email: String?, phone: String?, additionalData: String): Flowable<Unit>
}
