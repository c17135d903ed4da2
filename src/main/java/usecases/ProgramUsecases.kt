package usecases

import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import me.ondoc.data.models.ProgramModel
import me.ondoc.data.models.SelroTixProgramOptionWithLimitModel
import me.ondoc.data.wrappers.ProgramModelWrapper
import me.ondoc.data.wrappers.ProgramWrapperType
import org.koin.mp.KoinPlatform
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The medical programs' use cases (part of [repository.AppRouter]). */
interface ProgramUsecases {

    /** Loads the first page of programs (or, with [offset], the page after those kept) and keeps them; answers them. */
    fun loadPrograms(offset: Boolean): Flowable<List<ProgramModel>> = programsRepository().loadPrograms(offset)

    /** Loads the programs again, so the patient's active one is kept. */
    fun fetchActiveProgram(): Flowable<Unit> = programsRepository().loadPrograms(false).map { }

    /** A program's options with their limits and how much of each the patient has used. */
    fun getProgramLimits(programId: Long): Flowable<List<SelroTixProgramOptionWithLimitModel>> =
        KoinPlatform.getKoin().get<Retrofit>().create(ProgramEndpoints::class.java).getProgramLimits(programId).toFlowable()

    /** Activates the program whose code is [code] for the patient; answers the program. */
    fun activateProgram(code: String): Flowable<ProgramModel> =
        KoinPlatform.getKoin().get<Retrofit>().create(ProgramEndpoints::class.java).activateProgram(ProgramActivation(code))
            .toFlowable()
}

/** The code the patient typed to activate a program. */
class ProgramActivation(val code: String)

private fun programsRepository(): ProgramsRepository =
    ProgramsRepository(KoinPlatform.getKoin().get<Retrofit>().create(ProgramEndpoints::class.java))

/** The programs' endpoints: the code names no paths for them, these are the API stand-in's. */
interface ProgramEndpoints {
    @GET("api/v2/programs")
    fun getPrograms(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<List<ProgramModel>>

    @GET("api/v2/programs/{id}")
    fun getProgramDetails(@Path("id") programId: Long): Single<program.details.ui.ProgramDetailsModel>

    @GET("api/v2/programs/{id}/limits")
    fun getProgramLimits(@Path("id") programId: Long): Single<List<SelroTixProgramOptionWithLimitModel>>

    @POST("api/v2/programs/activate")
    fun activateProgram(@Body activation: ProgramActivation): Single<ProgramModel>
}

/** Keeps the loaded programs in Realm as the list of [ProgramWrapperType.ALL]: a first page replaces the list kept before. */
class ProgramsRepository(private val endpoints: ProgramEndpoints, private val pageSize: Int = 20) {

    fun loadPrograms(withOffset: Boolean): Flowable<List<ProgramModel>> =
        Flowable.fromCallable {
            Realm.getDefaultInstance().use { realm ->
                if (withOffset) ProgramModelWrapper.findAllByType(realm, ProgramWrapperType.ALL).size else 0
            }
        }.flatMap { offset ->
            endpoints.getPrograms(offset, pageSize).toFlowable().map { programs ->
                store(offset, programs)
                programs
            }
        }

    private fun store(offset: Int, programs: List<ProgramModel>) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                if (offset == 0) {
                    realm.where(ProgramModelWrapper::class.java).findAll().deleteAllFromRealm()
                    realm.where(ProgramModel::class.java).findAll().deleteAllFromRealm()
                }
                programs.forEachIndexed { index, program ->
                    val wrapper = ProgramModelWrapper()
                    wrapper.id = program.id
                    wrapper.listType = ProgramWrapperType.ALL.name
                    wrapper.position = offset + index
                    wrapper.model = program
                    realm.copyToRealmOrUpdate(wrapper)
                }
            }
        }
    }
}
