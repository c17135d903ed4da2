package repository

import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import me.ondoc.data.models.SurveyQuestionModel
import me.ondoc.data.models.SurveySessionModel
import me.ondoc.patient.data.PatientEndpoints

/**
 * The survey sessions: each call keeps the session the server answers with in Realm and gives its
 * id, so the survey's presenters read it from there.
 */
class SurveyRepository(private val endpoints: PatientEndpoints) {

    /** The session loaded last: the one whose questions the patient is answering. */
    var currentSessionId: Long = -1
        private set

    fun getSurveySession(surveySessionId: Long): Flowable<Long> {
        currentSessionId = surveySessionId
        return keep(endpoints.getSurveySession(surveySessionId))
    }

    fun answerSurveyQuestion(surveySessionId: Long, question: SurveyQuestionModel): Flowable<Long> =
        keep(endpoints.answerSurveyQuestion(surveySessionId, question.id, question))

    fun skipSurveyQuestion(surveySessionId: Long, questionId: Long): Flowable<Long> =
        keep(endpoints.skipSurveyQuestion(surveySessionId, questionId))

    private fun keep(session: Single<SurveySessionModel>): Flowable<Long> = session.map { model ->
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(model) } }
        model.id
    }.toFlowable()
}
