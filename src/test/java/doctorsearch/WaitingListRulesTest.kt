/*
 * Checks WaitingListViewModelImpl's request state with a repository that records each doctor id
 * and fails only its first call. A StandardTestDispatcher set as Main queues launched work until
 * the scheduler is advanced, which makes the Loading state observable right after an action.
 */
package doctorsearch

import app.doctor.search.AddToWaitingRequest
import app.doctor.search.WaitingListBaseViewModel.WaitingListState.CtaDialogState
import app.doctor.search.WaitingListBaseViewModel.WaitingListState.SuccessState
import app.doctor.search.WaitingListViewModelImpl
import doctor.search.domain.AppointmentRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import ui.CtaButtonState

/** The waiting list's request: busy while sent, offered again after a failure, made once only. */
class WaitingListRulesTest {

    private val dispatcher = StandardTestDispatcher()

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun aFailedRequestIsOfferedAgainAndAJoinedListTakesNoMoreRequests() {
        // Set before the view model is built, so the coroutines it launches on Main go to the test
        // dispatcher.
        Dispatchers.setMain(dispatcher)
        val requests = mutableListOf<Long>()
        val repository = object : AppointmentRepository {
            override suspend fun addToWaitingList(doctorId: Long) {
                requests += doctorId
                if (requests.size == 1) throw IOException("No connection")
            }
        }
        val viewModel = WaitingListViewModelImpl(13L, repository)

        viewModel.onAction(AddToWaitingRequest)
        assertEquals(CtaDialogState(CtaButtonState.Loading), viewModel.state.value)
        dispatcher.scheduler.advanceUntilIdle()
        // The failure returns the button to Enabled, so the request can be sent again.
        assertEquals(CtaDialogState(CtaButtonState.Enabled), viewModel.state.value)

        viewModel.onAction(AddToWaitingRequest)
        dispatcher.scheduler.advanceUntilIdle()
        // A third action after success reaches no request: two ids are recorded, and the second
        // request succeeded.
        viewModel.onAction(AddToWaitingRequest)
        dispatcher.scheduler.advanceUntilIdle()
        assertEquals(SuccessState, viewModel.state.value)
        assertEquals(listOf(13L, 13L), requests)
    }
}
