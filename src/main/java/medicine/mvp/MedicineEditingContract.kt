/*
 * Ties the medicine-editing screen to its presenter and medical-data id setter.
 */
package medicine.mvp

import garnezo.MedDataIdSetter
import presentation.BaseContract

interface MedicineEditingContract<View : MedicineEditingView> : BaseContract<View>, MedDataIdSetter
