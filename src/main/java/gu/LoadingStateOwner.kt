package gu

/** Whether a screen's blocking load runs, as the referral editor's effects ask it. */
typealias LoadingStateOwner = mvi.LoadingSource
