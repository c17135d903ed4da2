package me.ondoc.patient.data.models.vm

import me.ondoc.data.models.SurveyQuestionModel

/** An option a survey question offers. */
interface SurveyQuestionAnswerViewModel

/** An option by its text and its position ([index]); [viewType] tells how it is drawn. */
data class TextWithIndexAnswerViewModel(
    val text: String,
    val index: Int,
    val viewType: Int,
) : SurveyQuestionAnswerViewModel

/** A question of a session at its [index]; answered once any of its answer fields is set. */
class SurveyQuestionViewModel(val model: SurveyQuestionModel, val index: Int) {
    val isAnswered: Boolean =
        model.answerIndex != null || !model.answerIndexes.isNullOrEmpty() || model.answerLike != null ||
            model.answerDate != null || model.answerNumber != null || model.answerMin != null || model.answerMax != null
}
