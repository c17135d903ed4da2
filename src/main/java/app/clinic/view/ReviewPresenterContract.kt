/*
 * Presenter contract for clinic reviews that can also start a chat.
 */
package app.clinic.view

import presentation.PresenterContract
import chat.ChatStarterContract

interface ReviewPresenterContract<View : ReviewView> :
    PresenterContract<View>,
    ChatStarterContract
