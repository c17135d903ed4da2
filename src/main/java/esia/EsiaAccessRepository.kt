package esia

import io.reactivex.Flowable
import me.ondoc.data.models.local.LocalResponseUserModel

/** Signs in with the code the state-services sign-in sent back. */
interface EsiaAccessRepository {
    fun access(code: String): Flowable<LocalResponseUserModel>
}
