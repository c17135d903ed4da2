/*
 * Choice view contract for the yes/no question, with indexed text answers.
 */
package app.survey

import me.ondoc.patient.data.models.vm.TextWithIndexAnswerViewModel

interface BooleanAnswerView : ChoiceQuestionView<TextWithIndexAnswerViewModel>
