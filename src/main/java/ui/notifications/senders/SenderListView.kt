/*
 * Marks the sender screen as a list view of sender models.
 */
package ui.notifications.senders

import me.ondoc.data.models.SenderModel
import mvp.ListView

interface SenderListView : ListView<SenderModel>
