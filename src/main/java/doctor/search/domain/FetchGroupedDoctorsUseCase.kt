/*
 * Declares a paged, text-searched doctor listing fetch with a chat switch.
 */
package doctor.search.domain

import kotlin.Result
import listings.DoctorListing

interface FetchGroupedDoctorsUseCase {
    suspend fun fetchGroupedDoctors(offset: Int, limit: Int, searchQuery: String, withChat: Boolean): Result<List<DoctorListing>>
}
