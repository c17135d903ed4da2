/*
 * Combines a view delegate with the setter for the survey question id, so question presenters can
 * be given their question.
 */
package app.survey

import me.ondoc.data.models.SurveyQuestionIdDelegate
import mvp.ViewDelegate
import mvp.ViewState

interface SurveyQuestionIdView<View: ViewState> : ViewDelegate<View>, SurveyQuestionIdDelegate
