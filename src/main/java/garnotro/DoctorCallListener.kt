/*
 * Extends MiniDoctorListener with a callback for taps on a doctor's call button.
 */
package garnotro

import vl0.MiniDoctorListener

internal interface DoctorCallListener : MiniDoctorListener {

	fun onCallClick()
}
