/*
 * Combines the clinic list view with a city-search list of clinic wrappers.
 */
package app.elreza

import citysearch.CitySearchListView
import clinicslist.ClinicsListView
import me.ondoc.data.wrappers.ClinicModelWrapper

interface WelsaVioView : ClinicsListView, CitySearchListView<ClinicModelWrapper>
