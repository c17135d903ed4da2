package app.invoice

/** The invoices' server side, as the finances module names it. */
interface InvoicesApi

/** The receipts' server side. */
interface ReceiptsApi

/** The refunds' server side. */
interface RefundsApi
