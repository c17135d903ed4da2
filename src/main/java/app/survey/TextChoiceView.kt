/*
 * Choice view contract for questions answered by picking text options with indexes.
 */
package app.survey

import me.ondoc.patient.data.models.vm.TextWithIndexAnswerViewModel

interface TextChoiceView : ChoiceQuestionView<TextWithIndexAnswerViewModel>
