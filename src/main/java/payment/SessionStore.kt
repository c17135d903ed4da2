package payment

import session.SessionHolder

/** The one payment session holder of the app (the finances module's single). */
class SessionStore : SessionHolder

/** The wallet's side of the shared payment state. */
interface WalletStore
