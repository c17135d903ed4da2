package survey

import org.koin.dsl.module
import repository.SurveyRepository

/** The surveys' sessions, one repository for the survey and its questions screens. */
val surveyModule = module {
    single { SurveyRepository(get()) }
}
