package branchitems

import network.ApiBaseUrl
import xi0.Clinic

/** A clinic branch as a row to pick: its name and address. */
data class BranchItem(val id: Long, val name: String, val address: String?)

@Suppress("UNUSED_PARAMETER")
fun Clinic.toBranchItem(baseUrl: ApiBaseUrl): BranchItem = BranchItem(id, name.orEmpty(), address?.fullAddress)
