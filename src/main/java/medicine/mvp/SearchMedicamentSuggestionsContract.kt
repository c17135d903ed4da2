/*
 * Binds a medicament-suggestion search view to the base presenter contract.
 */
package medicine.mvp

import presentation.BaseContract

interface SearchMedicamentSuggestionsContract<View : SearchMedicamentSuggestionsView> : BaseContract<View>
