/*
 * Narrows TagHolder to view types that implement NotificationsView.
 */
package app.notifications2

import mvp.TagHolder

interface TaggedView<View : NotificationsView> : TagHolder<View>
