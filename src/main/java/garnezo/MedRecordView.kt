/*
 * Combines tagging, navigation, the id setters and booking actions for record presenters.
 */
package garnezo

import hr0.BaseView
import hr0.Taggable

interface MedRecordView<View : BaseView> :
    Taggable<View>,
    GoToMedDataDetailsDelegate,
    MedDataIdSetter,
    MedRecordIdSetter,
    AppointmentActions
