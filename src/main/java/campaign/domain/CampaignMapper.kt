/*
 * Converts a marketing campaign from the network models into the campaign screen's session model.
 * Most session fields are copied unchanged. Targets, clinics with their items, and two targeting
 * flags are derived from the nested data. The mapping is pure and keeps no state between calls.
 */
package campaign.domain

import campaign.items.ItemModel
import campaign.items.toTargets
import campaign.model.CampaignClinic
import campaign.model.CampaignSession
import marketing.models.Campaign
import marketing.models.CampaignItemData
import marketing.models.ExaminationDetailsPresenter
import marketing.models.PatientProfileMapper

object CampaignMapper {
    fun toCampaignSession(campaign: Campaign): CampaignSession = campaign.mapCampaignSession()

    private fun Campaign.mapCampaignSession(): CampaignSession {
        val session = this.session
        return CampaignSession(
            id = session.id,
            campaignId = this.id,
            name = session.name,
            invoiceFile = session.invoiceFile,
            title = session.title,
            subtitle = session.subtitle,
            limit = session.limit,
            status = session.status,
            currency = session.currency,
            active = session.active,
            targets = session.targets.toTargets(session),
            clinics = session.clinics.toClinicModels(),
            description = session.description,
            invoiceFiles = session.invoiceFiles,
            clinic = this.clinic,
            isTargeting = session.targeting.hasTargeting(),
            isTargeted = when (session.targeting) {
                // isTargeted is true for every mode except NONE, so SINGLE counts as targeted
                // here, while hasTargeting treats it as not targeting.
                PatientProfileMapper.NONE -> false
                PatientProfileMapper.ALL, PatientProfileMapper.TARGETING, PatientProfileMapper.SINGLE -> true
            },
            paymentActionListener = session.paymentListener,
        )
    }

    /**
     * Only ALL and TARGETING count as targeting; NONE and SINGLE do not. Because the when is
     * exhaustive, a new mode will not compile until it is assigned a value.
     */
    private fun PatientProfileMapper.hasTargeting(): Boolean = when (this) {
        PatientProfileMapper.ALL   -> true
        PatientProfileMapper.NONE  -> false
        PatientProfileMapper.SINGLE  -> false
        PatientProfileMapper.TARGETING  -> true
    }

    /**
     * Each presenter becomes one clinic in the same list order, and its items are mapped to
     * appointments.
     */
    private fun List<ExaminationDetailsPresenter>.toClinicModels(): List<CampaignClinic> = map { clinic ->
        CampaignClinic(
            clinicId = clinic.id,
            clinicName = clinic.name,
            appointments = clinic.items.toAppointments(),
        )
    }

    /**
     * Keeps only the id and name of each item; an empty list gives a clinic with no appointments.
     */
    private fun List<CampaignItemData>.toAppointments(): List<ItemModel> = map { item ->
        ItemModel(
            id = item.id,
            name = item.name
        )
    }
}
