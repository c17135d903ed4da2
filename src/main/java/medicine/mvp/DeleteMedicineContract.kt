/*
 * Ties the delete-medicine screen to its presenter and medical-data id setter.
 */
package medicine.mvp

import garnezo.MedDataIdSetter
import presentation.BaseContract

interface DeleteMedicineContract<View : DeleteMedicineView> : BaseContract<View>, MedDataIdSetter
