/*
 * Lets an indicators presenter serve as a view delegate and accept a medical data id.
 */
package app.garnezo.analysis

import garnezo.MedDataIdSetter
import presentation.Delegate

interface TaggedAnalysisView<View : AnalysisIndicatorsView> : Delegate<View>, MedDataIdSetter
