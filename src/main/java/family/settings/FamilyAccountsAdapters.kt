package family.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import familyui.R
import me.ondoc.data.models.FamilyUserModel
import recycler.BaseRecyclerAdapter

/** What the rows of the account's own profiles do. */
interface MyAccountActions {
    fun openSharingAccess(profileId: Long)

    fun openCreateAccount(profileId: Long)

    fun onFreezeProfile(profileId: Long)

    fun onUnfreezeClick(profileId: Long)
}

/** What the rows of the profiles shared with the account do. */
interface FamilyAccountActions {
    fun openAcceptSharedProfile(model: FamilyUserModel)

    fun onRejectSharedProfile(item: FamilyUserModel)

    fun onRejectCreateAccount(relationId: Long)
}

/** A family profile's row: the person's name, and up to three actions. */
class FamilyAccountViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    private val name: TextView = root.findViewById(R.id.ifa_tv_name)!!
    private val subtitle: TextView = root.findViewById(R.id.ifa_tv_subtitle)!!
    private val actions: List<Button> = listOf(R.id.ifa_btn_first, R.id.ifa_btn_second, R.id.ifa_btn_third).map { root.findViewById(it)!! }

    /** Shows [model] with [buttons] (label, action) in order; the buttons left over are hidden. */
    fun bind(model: FamilyUserModel, subtitleText: String?, buttons: List<Pair<Int, () -> Unit>>) {
        name.text = listOfNotNull(model.profile?.surname, model.profile?.name).joinToString(" ")
        subtitle.text = subtitleText
        subtitle.visibility = if (subtitleText == null) View.GONE else View.VISIBLE
        actions.forEachIndexed { index, button ->
            val action = buttons.getOrNull(index)
            button.visibility = if (action == null) View.GONE else View.VISIBLE
            action?.let { (label, onClick) ->
                button.setText(label)
                button.setOnClickListener { onClick() }
            }
        }
    }
}

private fun inflateRow(context: Context, parent: ViewGroup): FamilyAccountViewHolder =
    FamilyAccountViewHolder(android.view.LayoutInflater.from(context).inflate(R.layout.item_family_account, parent, false))

/**
 * The account's own profiles: each may be shared; one the account created may be moved to an
 * account of its own and deleted, and a deleted one restored.
 */
class MyAccountsAdapter(context: Context, private val actions: MyAccountActions) :
    BaseRecyclerAdapter<FamilyUserModel, Long>(context, null) {

    override val itemIdSelector: (FamilyUserModel) -> Long = { it.id }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = inflateRow(context, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        val buttons = when {
            model.isFrozen -> listOf(R.string.family_restore to { actions.onUnfreezeClick(model.id) })
            model.isOwner -> listOf(R.string.family_share to { actions.openSharingAccess(model.id) })
            else -> listOf(
                R.string.family_share to { actions.openSharingAccess(model.id) },
                R.string.family_create_account to { actions.openCreateAccount(model.id) },
                R.string.delete to { actions.onFreezeProfile(model.id) },
            )
        }
        val subtitle = context.getString(if (model.isFrozen) R.string.family_deleted else if (model.isOwner) R.string.family_owner else R.string.family_my_profile)
        (holder as FamilyAccountViewHolder).bind(model, subtitle, buttons)
    }
}

/**
 * The profiles shared with the account: one awaiting an answer may be accepted or declined, an
 * accepted one given up; a request to move one away may be declined.
 */
class SharedAccountsAdapter(context: Context, private val actions: FamilyAccountActions) :
    BaseRecyclerAdapter<FamilyUserModel, FamilyUserModel>(context, null) {

    override val itemIdSelector: (FamilyUserModel) -> Long = { it.id }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = inflateRow(context, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        val buttons = when {
            !model.isConfirmed -> listOf(
                R.string.accept to { actions.openAcceptSharedProfile(model) },
                R.string.decline to { actions.onRejectSharedProfile(model) },
            )
            model.hasAccountProfileMoveRequest -> listOf(R.string.decline to { actions.onRejectCreateAccount(model.relationId) })
            else -> listOf(R.string.family_give_up to { actions.onRejectSharedProfile(model) })
        }
        val subtitle = context.getString(if (model.isConfirmed) R.string.family_shared_with_me else R.string.family_awaiting_answer)
        (holder as FamilyAccountViewHolder).bind(model, subtitle, buttons)
    }
}
