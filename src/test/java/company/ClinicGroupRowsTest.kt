package company

import android.widget.FrameLayout
import android.widget.TextView
import me.ondoc.data.models.ClinicGroupModel
import me.ondoc.data.models.ProgramClinicGroupModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.ResourceIds

@RunWith(RobolectricTestRunner::class)
class ClinicGroupRowsTest {

    /** A group with one clinic shows that clinic's address, any other count the branches count rows are known by the program entry's id. */
    @Test
    fun rowsShowAddressOrBranches() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = ClinicGroupAdapter(context, object : ClinicGroupCallbacks {})
        adapter.setItems(listOf(
            ProgramClinicGroupModel(11, ClinicGroupModel(1, "North Clinic", null, 1, "1 Main St")),
            ProgramClinicGroupModel(12, ClinicGroupModel(2, "Care Group", null, 3, "2 Side St")),
        ))
        val parent = FrameLayout(context)
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
        }
        fun text(row: Int, id: Int) = rows[row].itemView.findViewById<TextView>(id)!!.text.toString()

        assertEquals("North Clinic", text(0, ResourceIds.ic_tv_clinic_name))
        assertEquals("1 Main St", text(0, ResourceIds.ic_tv_clinic_address))
        assertEquals("3 branches", text(1, ResourceIds.ic_tv_clinic_address))
        assertEquals(12L, adapter.getItemId(1))
    }
}
