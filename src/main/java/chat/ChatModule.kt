package chat

import org.koin.dsl.module
import retrofit2.Retrofit

/** The chat rooms' endpoints and repository. */
val chatModule = module {
    single { get<Retrofit>().create(ChatEndpoints::class.java) }
    single { ChatRoomsRepository(get()) }
    single<repository.ChatRepository> { get<ChatRoomsRepository>() }
}
