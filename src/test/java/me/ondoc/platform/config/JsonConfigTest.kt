/*
 * Checks JsonConfig's defaults and the two ways server JSON becomes a JsonConfig: through
 * JsonConfigDto.asDomainModel with a fallback, and through Gson straight into JsonConfig. Both
 * paths read the same json string, so their assertions show how each one treats the same keys.
 */
package me.ondoc.platform.config

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import remoteconfig.JsonConfigDto

class JsonConfigTest {

    /**
     * The server's keys mix snake case and camel case; NoSuchItem is not a ConfigMenuItem.
     */
    private val json = """
        {
          "is_show_appointment_prices": false,
          "home_widget_colors_clinic_chat": "#123456",
          "home_doctors_online_destination": "OnlineDoctors",
          "insurance_dispatch_center_clinic_id": 42,
          "menuSideMobile": ["FamilyProfiles", "NoSuchItem"],
          "registrationMethods": ["Esia"],
          "welsaVioFilters": ["Location"]
        }
    """

    @Test
    fun defaultsStandWhereTheConfigSaysNothing() {
        val config = JsonConfig()
        // Without a config, only email registration is on.
        assertEquals(setOf(RegistrationMethod.EMAIL), config.registrationMethods)
        assertEquals(setOf(RegistrationSteps.MAIN, RegistrationSteps.COMPLETE), config.registrationSteps)
        assertTrue(config.isShowAppointmentPrices())
        assertFalse(config.isEventAddEnabled())
        assertFalse(config.isSelroTixBlockAvailable())
        assertNull(config.homeWidgetColorsVaccination)
        assertEquals(HomeSelroTixWidgetDestination.Telemed, config.homeSelroTixWidgetDestination)
        // The default side menu lacks FamilyProfiles, so it appears below only because the JSON
        // lists it.
        assertFalse(config.hasMenuItem(ConfigMenuItem.FamilyProfiles))
    }

    @Test
    fun serverJsonGoesThroughTheDtoAndMissingValuesComeFromTheFallback() {
        val fallback = JsonConfig(homeWidgetColorsEvents = "#abcdef")
        // Values the JSON lacks come from the fallback: homeWidgetColorsEvents is not in the JSON,
        // so it comes back as #abcdef.
        val config = Gson().fromJson(json, JsonConfigDto::class.java).asDomainModel { fallback }

        assertFalse(config.isShowAppointmentPrices())
        assertEquals("#123456", config.homeWidgetColorsClinicChat)
        assertEquals(HomeSelroTixWidgetDestination.OnlineDoctors, config.homeSelroTixWidgetDestination)
        assertEquals(42L, config.insuranceDispatchCenterClinicId)
        // The unknown menu item is dropped, the known one kept.
        assertEquals(listOf(ConfigMenuItem.FamilyProfiles), config.menuSideMobile)
        assertTrue(config.hasMenuItem(ConfigMenuItem.FamilyProfiles))
        assertEquals(setOf(RegistrationMethod.Esia), config.registrationMethods)
        assertTrue(config.hasWelsaVioFilters(WelsaVioFilters.Location))
        assertEquals("#abcdef", config.homeWidgetColorsEvents)
        // Absent from the JSON, this flag comes from the fallback's default, which is enabled.
        assertTrue(config.isDoctorAddToFavoriteEnabled())
    }

    @Test
    fun gsonReadsTheSameJsonIntoJsonConfigKeepingDefaults() {
        // Read without the DTO, keys the JSON lacks keep JsonConfig's own defaults, such as the
        // silver status color.
        val config = Gson().fromJson(json, JsonConfig::class.java)
        assertFalse(config.isShowAppointmentPrices())
        assertEquals("#123456", config.homeWidgetColorsClinicChat)
        assertEquals(HomeSelroTixWidgetDestination.OnlineDoctors, config.homeSelroTixWidgetDestination)
        assertEquals("#c5c5c5", config.emcmosStatusColorSilver)
        assertTrue(config.isDoctorChatEnabled())
    }
}
