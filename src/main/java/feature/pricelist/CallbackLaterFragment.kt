/*
 * Lets the patient pick a day and a time for a callback and hands that moment back to the activity
 * that opened the screen. The layout holds a date picker, a time picker and a send view. A tap on
 * send merges both pickers into one Calendar instant in the device's time zone, passes it with
 * RESULT_OK to setFragmentResult, then calls closeScreen.
 */
package feature.pricelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.android.ext.closeScreen
import app.android.ext.setFragmentResult
import java.util.Calendar
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/**
 * The time the clinic is to call back: a day and a time; sending returns it (epoch milliseconds)
 * under "extra::call_back_time" with an OK result and closes the screen.
 */
class CallbackLaterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callback_later, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val date = view.findViewById<DatePicker>(R.id.callback_later_date)!!
        val time = view.findViewById<TimePicker>(R.id.callback_later_time)!!
        // Only the display changes; TimePicker.hour reads 0 to 23 either way.
        time.setIs24HourView(true)
        view.findViewById<View>(R.id.callback_later_send)!!.setOnClickListener {
            // Seconds and milliseconds are zeroed, so 14:05 yields exactly 14:05:00.000 local
            // time. DatePicker.month is zero-based, as Calendar expects.
            val callTime = Calendar.getInstance().apply {
                set(date.year, date.month, date.dayOfMonth, time.hour, time.minute, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            setFragmentResult(Activity.RESULT_OK, Intent().putExtra("extra::call_back_time", callTime))
            closeScreen()
        }
    }
}

/**
 * The destination's source is the only argument, under "source"; the fragment's shown code never
 * reads it.
 */
fun Destination.CallbackLater.asFragmentArgs(): FragmentScreen =
    FragmentScreen(CallbackLaterFragment::class.java.name, bundleOf("source" to source))
