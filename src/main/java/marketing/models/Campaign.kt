package marketing.models

/** A campaign session as the marketing endpoints give it: the campaign's id, its session and clinic. */
data class Campaign(
    val id: Long,
    val session: CampaignSessionData,
    val clinic: String? = null,
)

/** A campaign's session: what it offers, for whom, where, and its state. */
data class CampaignSessionData(
    val id: Long,
    val name: String? = null,
    val invoiceFile: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val limit: Int? = null,
    val status: String? = null,
    val currency: String? = null,
    val active: Boolean = false,
    val targets: List<CampaignItemData> = emptyList(),
    val clinics: List<ExaminationDetailsPresenter> = emptyList(),
    val description: String? = null,
    val invoiceFiles: List<String> = emptyList(),
    val targeting: PatientProfileMapper = PatientProfileMapper.NONE,
    val paymentListener: String? = null,
)

/** A service of a campaign. */
data class CampaignItemData(val id: Long, val name: String? = null)

/** A clinic of a campaign session with the services it gives there. */
data class ExaminationDetailsPresenter(val id: Long, val name: String? = null, val items: List<CampaignItemData> = emptyList())

/** Whom a campaign session is for. */
enum class PatientProfileMapper { ALL, NONE, SINGLE, TARGETING }
