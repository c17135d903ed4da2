package deposit

import me.ondoc.patient.libs.network.finance.data.FinanceEndpoints

/** The deposits at the clinics, as the finance module registers them; the replenishment's screen reads the endpoints. */
interface DepositRepository

@Suppress("unused")
class DepositRepositoryImpl(private val endpoints: FinanceEndpoints) : DepositRepository
