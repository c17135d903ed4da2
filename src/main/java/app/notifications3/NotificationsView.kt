/*
 * Joins the generic Presenter contract with ChatRoomPresenter under one type.
 */
package app.notifications3

import chat.ChatRoomPresenter
import presentation.Presenter

interface NotificationsView<View> : Presenter<View>, ChatRoomPresenter
