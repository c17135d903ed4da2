/*
 * Combines view delegation with the medical data id setter.
 */
package treatmentplan

import garnezo.MedDataIdSetter
import mvp.Delegate

interface TreatmentPlanBaseView<View: TreatmentPlanProgressView> : Delegate<View>, MedDataIdSetter
