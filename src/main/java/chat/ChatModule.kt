package chat

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The chat rooms' endpoints and repository, the room events' broadcasts and the chat screen's view model. */
val chatModule = module {
    single { get<Retrofit>().create(ChatEndpoints::class.java) }
    single { ChatRoomsRepository(get()) }
    single<repository.ChatRepository> { get<ChatRoomsRepository>() }
    single { sockets.ChatIdProvider() }
    single { sockets.PingLoop(get()) }
    viewModel { viewmodel.ChatRoomViewModel() }
}
