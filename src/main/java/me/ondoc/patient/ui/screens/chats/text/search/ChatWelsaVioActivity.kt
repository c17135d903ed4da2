/*
 * Hosts WelsaVioFragment as its own screen and relays clinic-editing refreshes to it. The start
 * method opens it with no extras, and getScreenClassName names the fragment. onRefresh looks up
 * the fragment by that same name.
 */
package me.ondoc.patient.ui.screens.chats.text.search

import android.content.Context
import android.view.MenuItem
import app.authflow.BaseActivity
import app.chat.welsavio.WelsaVioFragment
import app.fragment.base.IntentFactory
import clinic.ClinicEditingCallbacks
import clinic.ClinicSelectionHost

class ChatWelsaVioActivity : BaseActivity(), ClinicEditingCallbacks {

    companion object {

        fun start(context: Context) {
            context.startActivity(
                IntentFactory.create(context, ChatWelsaVioActivity::class.java))
        }
    }

    override fun getScreenClassName(): String {
        return WelsaVioFragment::class.java.name
    }

    override fun onRefresh() {
        // If no fragment is found, or it is not a ClinicSelectionHost, the as? cast yields null
        // and the refresh is skipped.
        val fragment = findFragment(getScreenClassName())
        (fragment as? ClinicSelectionHost)?.onRefresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //Кнопка "назад" в тулбаре закрывает экран
        if (item.itemId == android.R.id.home) {
            finish()
            // Returning true marks the toolbar home press as handled, so the superclass never sees
            // it.
            return true
        }

        // Every other menu item goes to the base handling.
        return super.onOptionsItemSelected(item)
    }
}
