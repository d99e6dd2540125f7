/*
 * Backs the dashboard layout editor. On creation it loads the stored layout, reconciles its
 * feature bar against the default layout, and publishes the cells through LiveData. The editor
 * passes its reordered list to thereIsChangesInConfig or checkIfCouldBeClosed, which renumber
 * positions and keep that list as the shared cells field. saveDashboardLayoutData then persists
 * cells, uploads the file to S3 and, once the upload completes, downloads it back into local
 * storage. restoreDefaultSettings swaps in the default layout, so any save should come after one
 * of these calls has set cells.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.ixvilix.crewmobile.data.model.dashboard.CellType
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardCells
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardDesignCellType
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardRegularCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardUpNextDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.FeatureBarDesignCell
import com.ixvilix.crewmobile.data.model.dashboard.maker.TopbarDesignCell
import com.ixvilix.crewmobile.managers.DashboardLayoutManager
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerBottomSheetAdapter.DashboardCellType
import com.ixvilix.crewmobile.util.FeatureBarUtils
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade
import com.ixvilix.crewmobile.v2.s3config.data.net.S3ConfigApi
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import okhttp3.internal.format
import retrofit2.Response

class DashboardMakerViewModel(
    private val dashboardLayoutManager: DashboardLayoutManager,
    private val app: CrewMobileApplication,
    private val sharedPrefs: LocalStorage,
    private val retrofitRequestBuilder: RetrofitRequestBuilder,
    buildConfigFacade: BuildConfigFacade
) : ViewModel() {

    /**
     * The flavor check ignores case, so "prod" and "PROD" both pick the prod bucket and every
     * other flavor picks the cert bucket. This value is the base URL for the download that runs
     * after an upload.
     */
    val bucketUrl = if (buildConfigFacade.flavor.equals("prod", true)) {
        "prodcrewmobile"
    } else {
        "certcrewmobile"
    }


    /**
     * Slot indices returned by checkIfTopBarContainsCell: 0 for the left icon, 1 for the middle
     * and 2 for the right.
     */
    private var _leftConfigurableIcon = 0
    private val _middleConfigurableIcon = 1
    private val _rightConfigurableIcon = 2


    /**
     * Filled with postValue, so observers get the new list later on the main thread, not within
     * the call.
     */
    val cellsLiveDataList: MutableLiveData<ArrayList<DashboardDesignCell>> =
        MutableLiveData<ArrayList<DashboardDesignCell>>()
    /**
     * Working list that is replaced by load, renumber and restore. It is the list
     * saveDashboardLayoutData writes and the list searched for the top bar.
     */
    private var cells: ArrayList<DashboardDesignCell> = arrayListOf()

    init {
        loadStoredDashboard()
    }

    private fun loadStoredDashboard() {
        // Each new ViewModel starts with the changed flag cleared; only saveDashboardLayoutData
        // sets it back to true.
        sharedPrefs.store("SHARED_PREFS_DASHBOARD_CONFIG_CHANGED", false)

        val storedCellsLayout = dashboardLayoutManager.retrieveDashboardConfig()
        val defaultlayout = dashboardLayoutManager.retrieveDefaultConfig()
        val defaultCells = defaultlayout?.let {
            DashboardCells(it).cells
        }
        // With no stored layout, nothing is posted and cells stays empty until a later call sets
        // it.
        if (storedCellsLayout != null) {
            val cells = DashboardCells(storedCellsLayout).cells
            val featureBar = cells?.find { it.cellType == DashboardDesignCellType.FEATURE_BAR}
            val featureBarPosition =
                cells?.find { it.cellType == DashboardDesignCellType.FEATURE_BAR }?.position
            val defaultCwpRecencies = defaultCells?.firstOrNull { it.cellType == DashboardDesignCellType.FEATURE_BAR }

            // Counts how many of the default feature bar's keys FeatureBarUtils reports as
            // visible. Example: if the default has 6 keys and 5 are visible, a stored map with 6
            // entries counts as a mismatch.
            val featureBarHighlightedItemsNumber = FeatureBarUtils.instance.checkIfCWPandRecnciesShouldBeVisible(app,(defaultCwpRecencies as FeatureBarDesignCell).featureMap.keys.toMutableList() as ArrayList<String>).size

            // Stored feature bar no longer matches the visible features: enable the first default-enabled item
            if (featureBar is FeatureBarDesignCell && featureBar.featureMap.size != featureBarHighlightedItemsNumber) {
                // Takes the first default key whose value is 1; first() throws
                // NoSuchElementException if no value equals 1.
                val defaultMapNonhighlightedIntes = (defaultCwpRecencies).featureMap.filterValues { it == 1 }.keys.first()
                (cells.find { it.cellType == DashboardDesignCellType.FEATURE_BAR } as FeatureBarDesignCell).featureMap.mapValues { if (it.value > 1) it.value }
                // Copies the stored map and sets that default key to 1, adding it if absent.
                // Example: stored {B=2, C=0} and default key A give {B=2, C=0, A=1}.
                val currentMapHighlightedItems = (cells.find { it.cellType == DashboardDesignCellType.FEATURE_BAR } as FeatureBarDesignCell).featureMap.toMutableMap()
                currentMapHighlightedItems[defaultMapNonhighlightedIntes] = 1
                (cells[featureBarPosition!!] as FeatureBarDesignCell).featureMap = currentMapHighlightedItems
                this.cells = cells
                cellsLiveDataList.postValue(cells)

            } else {
                this.cells = cells
                cellsLiveDataList.postValue(cells)
            }
        }

    }

    /**
     * Builds a fresh cell for a type picked in the bottom sheet. Every cell starts at position 0;
     * reworkCellsWithNewPositions assigns the real positions.
     */
    fun createCell(cellType: DashboardCellType): DashboardDesignCell {
        return when (cellType) {
            DashboardCellType.Qualifications -> DashboardRegularCell(CellType.QUALIFICATIONS, 0)
            DashboardCellType.Documents -> DashboardRegularCell(CellType.DOCUMENTS, 0)
            DashboardCellType.Qualification_Recencies -> DashboardRegularCell(CellType.RECENCIES, 0)
            DashboardCellType.Statistics -> DashboardRegularCell(CellType.STATISTICS, 0)
            DashboardCellType.Duty_Swaps -> DashboardRegularCell(CellType.DUTY_SWAP, 0)
            DashboardCellType.Leave_Manager_Events -> DashboardRegularCell(CellType.LEAVE_MANAGER, 0)
            DashboardCellType.Leave_Manager_Swaps -> DashboardRegularCell(CellType.LEAVE_SWAPS, 0)
            DashboardCellType.Leave_Results_Published -> DashboardRegularCell(CellType.LEAVE_PUBLISHED, 0)
            DashboardCellType.Trade_Board -> DashboardRegularCell(CellType.TRADE_BOARD, 0)
            DashboardCellType.Chat -> DashboardRegularCell(CellType.CHAT, 0)
            DashboardCellType.PIA_Cell -> DashboardRegularCell(CellType.PIA, 0)
            DashboardCellType.Offday_Cell -> DashboardRegularCell(CellType.OFF_DAY, 0)
            DashboardCellType.OpenTime_Cell -> DashboardRegularCell(CellType.OPEN_TIME, 0)
            DashboardCellType.UpNext -> DashboardUpNextDesignCell(0)
            DashboardCellType.Configurable_Cell -> TopbarDesignCell(0)
            DashboardCellType.Feature_Bar -> FeatureBarDesignCell(0)
            DashboardCellType.Empty -> TODO()
            DashboardCellType.Feature_Schedule -> TODO()
            DashboardCellType.Feature_Cwp -> TODO()
            DashboardCellType.Feature_Duty_Swap -> TODO()
            DashboardCellType.Feature_Leaves -> TODO()
            DashboardCellType.Feature_Profile -> TODO()
            DashboardCellType.Feature_Notifications -> TODO()
            DashboardCellType.Feature_Settings -> TODO()
            DashboardCellType.Feature_PIA -> TODO()
            DashboardCellType.Feature_OffDay -> TODO()
            DashboardCellType.Feature_OpenTime -> TODO()
            DashboardCellType.Feature_Trade_Board -> TODO()
            DashboardCellType.Feature_Chat -> TODO()
            DashboardCellType.Feature_Documents -> TODO()
            DashboardCellType.Feature_Qualifications -> TODO()
            DashboardCellType.Feature_Recencies -> TODO()
            DashboardCellType.Feature_Statistics -> TODO()
        }
    }

    /**
     * Renumbers the list and replaces cells as a side effect before comparing. A null list returns
     * false and leaves cells unchanged.
     */
    fun thereIsChangesInConfig(cells: ArrayList<DashboardDesignCell>?): Boolean {
        reworkCellsWithNewPositions(cells)
        return cells != null && !dashboardLayoutManager.isSavedDashboardTheSame(cells)
    }

    /**
     * Mutates the passed cells in place. Example: [UpNext, TopBar, Documents] get positions 0, 1,
     * 2.
     */
    private fun reworkCellsWithNewPositions(cells: ArrayList<DashboardDesignCell>?) {
        cells?.forEachIndexed { index, dashboardDesignCell ->
            dashboardDesignCell.position = index
        }
        if (cells != null) {
            this.cells = cells
        }
    }

    /**
     * Saves whatever cells holds right now, so the edited list must already be stored by
     * thereIsChangesInConfig, checkIfCouldBeClosed or restoreDefaultSettings.
     */
    fun saveDashboardLayoutData() {
        dashboardLayoutManager.saveDashboardLayoutData(
            app.applicationContext,
            cells
        )
        sharedPrefs.store("SHARED_PREFS_DASHBOARD_CONFIG_CHANGED", true)

        // Key example: company code "AB" and hashId "x1" give
        // uploads/dashboardconfig/AB_x1_dc.json. If user is null, both templates render as "null".
        val key =
            format("uploads/dashboardconfig/%s.json", "${app.user?.companyCode}_${app.user?.hashId}_dc")
        // When awsManager is null, neither the upload nor the follow-up download happens.
        app.awsManager?.uploadFileToS3(key, dashboardLayoutManager.getStoreDashboardFile(), object :
            TransferListener {
            // Only COMPLETED triggers any work; every other state, including FAILED and CANCELED,
            // is ignored.
            override fun onStateChanged(id: Int, state: TransferState) {
                when (state) {
                    TransferState.COMPLETED -> {
                        // Downloads the just-uploaded object from the flavor's bucket, so the
                        // local config file is overwritten with the server copy.
                        refreshStoredFileLocally(bucketUrl, key)
                    }
                    TransferState.WAITING -> {}
                    TransferState.WAITING_FOR_NETWORK -> {}
                    TransferState.IN_PROGRESS -> {}
                    TransferState.PAUSED -> {}
                    TransferState.RESUMED_WAITING -> {}
                    TransferState.CANCELED -> {}
                    TransferState.FAILED -> {}
                    TransferState.PART_COMPLETED -> {}
                    TransferState.PENDING_CANCEL -> {}
                    TransferState.PENDING_PAUSE -> {}
                    TransferState.PENDING_NETWORK_DISCONNECT -> {}
                    TransferState.PENDING_CANCEL_INCLUDING_COMPLETE -> {}
                    TransferState.UNKNOWN -> {}
                }
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            }

            override fun onError(id: Int, ex: Exception) { }
        })

    }


    /**
     * Runs in viewModelScope, so the download is cancelled if the ViewModel is cleared before it
     * finishes.
     */
    fun refreshStoredFileLocally(baseUrl: String, endpoint: String) {
        viewModelScope.launch {
            downloadDashboardConfigFileFromS3(baseUrl, endpoint)
        }
    }

    /**
     * Builds a Retrofit service against baseUrl and fetches the object at key code. Nothing is
     * written unless the response is successful and has a body; otherwise it returns silently.
     */
    private suspend fun downloadDashboardConfigFileFromS3(baseUrl: String, code: String) {
        val service =
            retrofitRequestBuilder.getAmazonRetrofitBuilder(baseUrl)
                .create(S3ConfigApi::class.java)
        val response: Response<ResponseBody> = service.download(code)
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                writeResponseBodyToFile(body)
            }
        }
    }


    /**
     * Reads the whole body into an array sized by contentLength, then overwrites
     * dashboardConfig.json in the app files directory. An unknown length of -1 makes ByteArray(-1)
     * throw, which is caught and returns false. Any exception returns false; the caller ignores
     * the result.
     */
    private fun writeResponseBodyToFile(body: ResponseBody): Boolean {
        return try {
            val myFileName = "dashboardConfig.json"
            val file = File(CrewMobileApplication.application.applicationContext?.filesDir, myFileName)
            val fileSize = body.contentLength()
            val fileData = ByteArray(fileSize.toInt())
            DataInputStream(body.byteStream()).use { inputStream ->
                inputStream.readFully(fileData)
            }
            DataOutputStream(FileOutputStream(file)).use { outputStream ->
                outputStream.write(fileData)
                outputStream.flush()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Replaces cells with the default layout and posts it, but neither saves it nor touches the
     * changed flag. A missing default or null cell list leaves everything as it was.
     */
    fun restoreDefaultSettings() {
        val storedCellsLayout = dashboardLayoutManager.retrieveDefaultConfig()
        if (storedCellsLayout != null) {
            val cells = DashboardCells(storedCellsLayout).cells
            if(cells!=null) {
                this.cells = cells
                cellsLiveDataList.postValue(cells)
            }
        }
    }

    /**
     * The inverse of thereIsChangesInConfig, with the same renumbering side effect. A null list
     * returns true.
     */
    fun checkIfCouldBeClosed(cells: ArrayList<DashboardDesignCell>?): Boolean {
        return !thereIsChangesInConfig(cells)
    }

    /**
     * Maps the item name to its feature enum, then checks the top bar's left, middle and right
     * icons in that order and returns the first matching slot index, or null if none match.
     * Example: if both the middle and right icons match, the result is 1.
     */
    fun checkIfTopBarContainsCell(cellType: String): Int? {
        val cell = FeatureBarUtils.instance.mapFeatureBarItemNamesToEnum(cellType,app.applicationContext)
        val topBar = this.cells.find { it.cellType == DashboardDesignCellType.TOP_BAR } as TopbarDesignCell
        if(topBar.leftIcon==cell){
            return _leftConfigurableIcon
        } else if(topBar.middleIcon==cell){
            return _middleConfigurableIcon
        } else if(topBar.rightIcon==cell){
            return _rightConfigurableIcon
        }
        return null
    }

}
