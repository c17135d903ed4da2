/*
 * Gives chats.FetchDoctorChatRoomUseCase a name inside the doctor package.
 */
package doctor

typealias FetchDoctorChatRoomUseCase = chats.FetchDoctorChatRoomUseCase
