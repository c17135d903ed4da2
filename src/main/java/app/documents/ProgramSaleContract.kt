/*
 * Binds a program sale view to a tagged presenter built on ContractBase.
 */
package app.documents

import mvp.TagOwner
import sale.ContractBase

interface ProgramSaleContract<View : ProgramSaleView> : TagOwner<View>, ContractBase
