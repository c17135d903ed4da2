/*
 * Choice view contract for the five-step scale question.
 */
package app.survey

import me.ondoc.patient.data.models.vm.TextWithIndexAnswerViewModel

interface ScaleAnswerView : ChoiceQuestionView<TextWithIndexAnswerViewModel>
