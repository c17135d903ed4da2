/*
 * Shows a filterable, searchable list of medical records stored in Realm, fetching pages from the
 * server through UseCases while a Realm change listener re-renders the view whenever the bound
 * local results change. The selected type and search query drive both the local query
 * (queryRecords) and the server request (loadRecordsPublisher with getServerTypes). Changing
 * either one goes through refreshView, which rebinds the listener, resets pagination and reloads
 * from the first page. The listener follows the view lifecycle: viewIsReady adds it, unbind
 * removes it and rebindRecords moves it onto fresh results. An ApiException with code 1801
 * redirects to clinic records, and the selected type survives getState/restoreState as its enum
 * ordinal.
 */
package garneZo

import actions.ActionProcessor

import presentation.BaseListPresenter
import mvp.ListDataSource

import errors.ApiException

import io.reactivex.Flowable
import io.realm.f1_2
import io.realm.RealmResults
import io.realm.RealmChangeListener
import io.realm.u0_2

import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.GarnezoVisibility
import me.ondoc.data.wrappers.GarneZoRecordModelWrapper
import me.ondoc.patient.data.models.toViewModel
import me.ondoc.patient.data.models.vm.GarneZoRecordViewModel
import me.ondoc.platform.config.MedicalCardConfigTypes

import user.UserIdProvider

import org.reactivestreams.Publisher

import repository.UseCases

import components.ComponentsHolder

class GarneZoRecordsPresenter<View : GarneZoRecordView>(
        private val userLoggedIdProvider: UserIdProvider,
        private val usecases: UseCases,
        processor: ActionProcessor
) : BaseListPresenter<View>(processor),
    ListDataSource<Any?, View> {

    /**
     * Declaration order matters here. buildAvailableTypes reads initialType, so initialType must
     * be set first, or it would be read before it is assigned.
     */
    private val initialType = resolveInitialType()
    private val availableTypes = buildAvailableTypes()
    private var selectedType: MedRecordType = initialType
    private var searchQuery: String? = null
    // Temporarily excluded from the list while a removal is being shown
    private var removedMedicalDataId: Long? = null
    /**
     * Set again by refreshView and cleared by onDataLoaded, so only the first result after a reset
     * can show the empty state.
     */
    private var initialLoadPending = true

    /**
     * realm must be initialized before familyUser and records, because both query through
     * getRealm(). records also reads selectedType, which is declared above.
     */
    private val realm = f1_2.c()
    private val familyUser = loadFamilyUser()
    private var records = queryRecords()

    /**
     * Re-renders from the current records field rather than from the results passed in, so after a
     * rebind it always shows the newest query.
     */
    private val recordsListener = object : RealmChangeListener<RealmResults<GarneZoRecordModelWrapper>> {
        override fun onChange(model: RealmResults<GarneZoRecordModelWrapper>) {
            view?.showItems(buildViewModels())
        }
    }

    companion object {
        private const val SELECTED_FILTER_OUT_STATE = "SELECTED_FILTER_OUT_STATE"

        // Error code 1801 marks a hidden medical card and is handled in onError
        fun ensureGarnezoVisible(visibility: GarnezoVisibility) {
            if (!visibility.isVisible) {
                throw ApiException(1801)
            }
        }

        /**
         * The Unit argument only carries the outcome of ensureGarnezoVisible through flatMap and
         * is ignored. The query, server types and selected type are read from the presenter when
         * the request is built.
         */
        fun loadRecordsPublisher(presenter: GarneZoRecordsPresenter<*>, withOffset: Boolean, unit: Unit): Publisher<Int> {
            return presenter.usecases.loadGarneZoRecords(
                    withOffset,
                    presenter.searchQuery,
                    presenter.getServerTypes(),
                    presenter.selectedType
            )
        }
    }

    /**
     * Records are rebound first so the listener tracks the new type. The offset is reset before
     * loadData(false), so loading restarts at the first page.
     */
    private fun refreshView() {
        rebindRecords()
        val view = view ?: return
        view.showProgress(true)
        setLoading(true)
        view.setPaginationState(view.getInitialPaginationState())
        view.setPaginationState(getPaginationState())
        view.showFilters(availableTypes)
        view.showSelectedRecords(buildTypeOrdinalMap())
        // Adding needs an "edit" access level, so a null familyUser disables it.
        view.setAddEnabled(familyUser?.medicalDataAccessLevel == "edit" && resolveSelectedType() != MedRecordType.UNKNOWN)
        setOffset(getInitialOffset())
        initialLoadPending = true
        loadData(false)
    }

    private fun getRealm(): u0_2 {
        return realm.value
    }

    /**
     * With ALL selected and more than one addable config type, resolveSelectedType returns ALL, so
     * creation opens with ALL.
     */
    fun showSelectedType() {
        val view = view ?: return
        val type = resolveSelectedType()

        if (type != MedRecordType.UNKNOWN) {
            view.openRecordCreation(type)
        }
    }

    /**
     * Reselecting the current type does nothing, which avoids a reload.
     */
    fun filterByType(type: MedRecordType) {
        if (selectedType != type) {
            selectType(type)
        }
    }

    /**
     * The query is stored even when it is unchanged, but only a change triggers a refresh. null
     * and an empty string count as different values.
     */
    fun setSearchQuery(query: String?) {
        val isSame = searchQuery == query
        searchQuery = query

        if (!isSame) {
            refreshView()
        }
    }

    /**
     * Returns false when the wrapper or its model is not stored. On any failure, an open
     * transaction is cancelled and the error is rethrown to the caller.
     */
    fun markRecordRead(medRecordWrapperId: Long, medRecordType: MedRecordType): Boolean {
        val medRecord = GarneZoRecordModelWrapper.findById(getRealm(), medRecordWrapperId)?.model
        return if (medRecord != null) {
            medRecord.mapAndCacheTo(medRecordType)
            val transactionRealm = getRealm()
            try {
                transactionRealm.beginTransaction()
                medRecord.isRead = true
                getRealm().copyToRealmOrUpdate(medRecord)
                transactionRealm.commitTransaction()
            } catch (e: Throwable) {
                if (transactionRealm.isInTransaction()) {
                    transactionRealm.cancelTransaction()
                }
                throw e
            }

            true
        } else {
            false
        }
    }

    /**
     * A 1801 error with no stored clinic falls back to the base handling.
     */
    override fun onError(error: Throwable) {
        if (error is ApiException && error.code == 1801) {
            val clinicId = ClinicModel.findAll(getRealm()).firstOrNull()?.id
            if (clinicId != null) {
                view?.showClinicRecords(clinicId)
            } else {
                super.onError(error)
            }
        } else {
            super.onError(error)
        }
    }

    /**
     * The listener is removed from the old results before they are replaced, so they stop
     * notifying.
     */
    fun rebindRecords() {
        records.removeChangeListener(recordsListener)
        records = queryRecords()
        records.addChangeListener(recordsListener)
    }

    /**
     * The id is hidden only for this one render. A later listener render shows the record again if
     * it is still stored.
     */
    fun onRecordRemoved(removedId: Long?) {
        removedMedicalDataId = removedId
        view?.showItems(buildViewModels())
        removedMedicalDataId = null
    }

    /**
     * The highlight is computed from availableTypes, and indexOf gives -1 for a type that is not
     * listed. Example: with config types A and B the list is ALL, A, B, so selecting A highlights
     * 1.
     */
    fun selectType(type: MedRecordType) {
        selectedType = type
        view?.showRecordType(type)
        refreshView()

        val typeIndex = availableTypes.indexOf(selectedType)
        view?.highlightPosition(typeIndex)
    }

    /**
     * Wrappers that are null or have no model are skipped.
     */
    override fun buildViewModels(): List<GarneZoRecordViewModel> {
        return records.asSequence()
                .mapNotNull { it?.model }
                .filterNot { model -> removedMedicalDataId == model.medicalDataId }
                .map { model -> model.toViewModel() }
                .toList()
    }

    override fun loadRecords(withOffset: Boolean): Flowable<Int> {
        // The visibility check runs only for the first page (withOffset false) and only when the
        // config flag is on. Otherwise a visible value is supplied, so ensureGarnezoVisible always
        // passes.
        val flowable = if (withOffset || !jsonConfig.isEmcmosGarnezoVisibilityEnabled) {
            Flowable.just(GarnezoVisibility(true))
        } else {
            ComponentsHolder.provideApi()
                    .garnezoVisibility
                    .toFlowable()
        }

        // A hidden card makes map throw, so flatMap never issues the records request.
        return flowable
                .map { ensureGarnezoVisible(it) }
                .flatMap { loadRecordsPublisher(this, withOffset, it) }
    }

    /**
     * Details open only if markRecordRead found the record. Note that medicalRecordId is used as
     * the wrapper id for that lookup.
     */
    fun openRecord(medicalDataId: Long, medicalRecordId: Long, medRecordType: MedRecordType) {
        val view = view ?: return

        if (markRecordRead(medicalRecordId, medRecordType)) {
            view.openRecordDetails(medicalDataId, medicalRecordId, medRecordType)
        }
    }

    /**
     * The realm is closed before the base teardown runs.
     */
    override fun destroy() {
        getRealm().close()
        super.destroy()
    }

    override fun onDataLoaded(result: Int) {
        super.onDataLoaded(result)

        // The empty state is shown only for the first result after a reset, when that load adds
        // nothing. The locally cached items are then rendered as well.
        if (initialLoadPending && result == 0) {
            view?.showEmptyState()

            if (result == 0) {
                view?.showItems(buildViewModels())
            }
        }

        // Cleared after every result, so later pages never show the empty state.
        initialLoadPending = false
    }

    /**
     * Only the ordinal is saved, and restoreState indexes values() with it, so the enum order must
     * stay stable between save and restore.
     */
    override fun getState(): HashMap<String, Any> {
        return super.getState().apply {
            put(SELECTED_FILTER_OUT_STATE, selectedType.ordinal)
        }
    }

    /**
     * Example: ALL with exactly one addable type X resolves to X. A concrete type that is not
     * among the addable types resolves to UNKNOWN, which disables adding and creation.
     */
    fun resolveSelectedType(): MedRecordType {
        return if (selectedType == MedRecordType.ALL) {
            if (jsonConfig.medicalCardTypesWithAddition.size == 1) {
                jsonConfig.medicalCardTypesWithAddition
                        .first()
                        .toMedRecordType()
            } else {
                selectedType
            }
        } else {
            if (jsonConfig.medicalCardTypesWithAddition.contains(MedicalCardConfigTypes.toGarneZoConfigType(selectedType))) {
                selectedType
            } else {
                MedRecordType.UNKNOWN
            }
        }
    }

    /**
     * A config with zero or several types starts at ALL. A config with exactly one type starts at
     * that type.
     */
    fun resolveInitialType(): MedRecordType {
        return if (jsonConfig.medicalCardTypes.size == 1)
            jsonConfig.medicalCardTypes
                    .first()
                    .toMedRecordType()
        else
            MedRecordType.ALL
    }

    /**
     * Results are expected to be numbers; any other value fails the cast.
     */
    override fun onNext(result: Any) {
        onDataLoaded((result as Number).toInt())
    }

    /**
     * The user is copied out of Realm so its fields stay readable as a plain object. The result is
     * null if the logged-in user is not stored.
     */
    fun loadFamilyUser(): FamilyUserModel? {
        return FamilyUserModel
                .findById(getRealm(), userLoggedIdProvider.getUserId())
                ?.let {
                    getRealm().copyFromRealm(it)
                }
    }

    /**
     * A null state leaves the current type in place. Without the saved key, the cast to Int fails.
     */
    override fun restoreState(state: Map<*, *>?) {
        super.restoreState(state)

        state?.let {
            selectedType = MedRecordType.values()[it[SELECTED_FILTER_OUT_STATE] as Int]
            rebindRecords()
        }
    }

    /**
     * Only later starts re-render from the local results; the first start relies on the normal
     * load.
     */
    override fun start() {
        super.start()

        if (!isFirstStart()) {
            view?.showItems(buildViewModels())
        }
    }

    /**
     * Filters only by selectedType. The search query is applied by the server request, not by this
     * query.
     */
    fun queryRecords(): RealmResults<GarneZoRecordModelWrapper> {
        return GarneZoRecordModelWrapper.findAllByType(
                getRealm(),
                selectedType
        )
    }

    override fun unbind() {
        records.removeChangeListener(recordsListener)
        super.unbind()
    }

    fun getFilterState(): Pair<MedRecordType, String?> {
        return selectedType to searchQuery
    }

    /**
     * The listener is attached before the base setup runs. Unlike refreshView, adding is enabled
     * here only when the config lists at least one addable type.
     */
    override fun viewIsReady(isFirstStart: Boolean) {
        records.addChangeListener(recordsListener)
        super.viewIsReady(isFirstStart)

        val view = view ?: return

        view.showFilters(availableTypes)
        view.showSelectedRecords(buildTypeOrdinalMap())
        view.setAddEnabled(
                if (jsonConfig.medicalCardTypesWithAddition.isNotEmpty()) {
                    familyUser?.medicalDataAccessLevel == "edit" && resolveSelectedType() != MedRecordType.UNKNOWN
                } else {
                    false
                }
        )
    }

    /**
     * The map always holds a single entry, keyed by the selected type's ordinal.
     */
    fun buildTypeOrdinalMap(): HashMap<Long, MedRecordType> {
        val types = HashMap<Long, MedRecordType>()
        types[selectedType.ordinal.toLong()] = selectedType
        return types
    }

    /**
     * For ALL, only the available types marked as server types are sent. A specific type is sent
     * as a one-element list.
     */
    fun getServerTypes(): List<String> {
        return if (selectedType == MedRecordType.ALL) {
            availableTypes.asSequence()
                    .filter { it.isServerType }
                    .map { it.medRecordServerSideType }
                    .toList()
        } else {
            listOf(selectedType.medRecordServerSideType)
        }
    }

    /**
     * Example: config types A and B give ALL, A, B. A single config type A gives just A, and an
     * empty config gives just ALL.
     */
    fun buildAvailableTypes(): List<MedRecordType> {
        val availableTypes = mutableListOf<MedRecordType>()

        if (jsonConfig.medicalCardTypes.size == 1) {
            availableTypes.add(
                    jsonConfig.medicalCardTypes
                            .first()
                            .toMedRecordType()
            )
        } else {
            availableTypes.add(initialType)
            availableTypes.addAll(
                    jsonConfig.medicalCardTypes
                        .asSequence()
                        .map { types -> types.toMedRecordType() }
                        .toList()
            )
        }

        return availableTypes
    }
}
