/*
 * Fetches one page of grouped doctor listings, picking the plain or chat endpoint by withChat,
 * then joins the page's primary and secondary lists into one list returned through safeCall.
 */
package doctor.search.domain

import kotlin.Result
import listings.DoctorListing
import logging.Loggable
import logging.createLogger
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import me.ondoc.platform.config.JsonConfig
import usecase.BaseUseCase

class FetchGroupedDoctorsUseCaseImpl(
    private val doctorSearchEndpoints: DoctorSearchEndpoints,
    private val jsonConfig: JsonConfig,
) : FetchGroupedDoctorsUseCase, BaseUseCase(), Loggable by createLogger() {

    override suspend fun fetchGroupedDoctors(
        offset: Int,
        limit: Int,
        searchQuery: String,
        withChat: Boolean,
    ): Result<List<DoctorListing>> = safeCall {
        // When withChat is true the chat endpoint is called, and it takes no withChat argument.
        // Otherwise getGroupedDoctors receives withChat, which is always false on that path. A
        // blank query is sent as null on both paths.
        val page = if (!withChat)
            doctorSearchEndpoints.getGroupedDoctors(
                offset = offset,
                limit = limit,
                query = searchQuery.ifBlank { null },
                filterList = jsonConfig.isFilterByCustomizationInMedicalCard,
                withChat = withChat,
            )
        else
            doctorSearchEndpoints.getGroupedDoctorsChat(
                offset = offset,
                limit = limit,
                filterList = jsonConfig.isFilterByCustomizationInMedicalCard,
                query = searchQuery.ifBlank { null },
            )
        // Both lists of the page are shown as one list, primary first.
        page.primary + page.secondary
    }
}
