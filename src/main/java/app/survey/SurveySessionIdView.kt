/*
 * Combines a view delegate with the setter for the survey session id, for the session presenter.
 */
package app.survey

import me.ondoc.data.models.SurveySessionIdDelegate
import mvp.ViewDelegate

interface SurveySessionIdView<View : SurveySessionView> : ViewDelegate<View>, SurveySessionIdDelegate
