/*
 * Turns a saved dashboard layout held in a JSONObject into typed design cells. The constructor
 * walks the top-level keys once. Each key whose value is a nested object and whose name matches a
 * jsonName of DashboardMakerBottomSheetAdapter.DashboardCellType becomes one DashboardDesignCell
 * subclass carrying that object's "position". The top bar entry also reads its icon names and the
 * feature bar entry reads its ordered feature list; the other known kinds become a
 * DashboardRegularCell tagged with a CellType. The cells list is fully filled before construction
 * returns.
 */
package com.ixvilix.crewmobile.data.model.dashboard.maker

import com.ixvilix.crewmobile.data.model.dashboard.CellType
import com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerBottomSheetAdapter
import org.json.JSONArray
import org.json.JSONObject

/**
 * All parsing happens during construction. A missing "position", icon or "featureMap" makes the
 * getter throw JSONException, and an icon string that is no FeatureBarCell constant makes valueOf
 * throw IllegalArgumentException, so no partly built instance is returned.
 */
class DashboardCells(private val jsonObject: JSONObject) {

    /**
     * Holds one cell per matched key, in key iteration order rather than sorted by position; it
     * stays empty when no key matches.
     */
    val cells: ArrayList<DashboardDesignCell> = arrayListOf()

    init {
        jsonObject.keys().forEach { key ->
            val value = jsonObject.get(key)

            // Values that are not objects, such as numbers, strings or arrays, are skipped. So are
            // object keys that match no branch, so unknown cell kinds are dropped without failing
            // the parse.
            if (value is JSONObject) {
                when {

                    // The Configurable_Cell entry becomes the top bar. Each icon field must hold
                    // an exact FeatureBarCell name, e.g. "CHAT". headerText is not read from the
                    // JSON and stays null.
                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Configurable_Cell.jsonName -> {
                        cells.add(
                            TopbarDesignCell(
                                (value as JSONObject).getInt("position"),
                                leftIcon = FeatureBarCell.valueOf(value.getString("leftIcon")),
                                middleIcon = FeatureBarCell.valueOf(value.getString("middleIcon")),
                                rightIcon = FeatureBarCell.valueOf(
                                    value.getString("rightIcon")
                                )
                            )
                        )
                    }

                    // The feature bar keeps its order as a name-to-index map built from the
                    // "featureMap" array, rather than as a list.
                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Feature_Bar.jsonName -> {
                        val map = hashMapOf<String, Int>()
                        val jsonArray = (value as JSONObject).getJSONArray("featureMap")
                        // Each name gets its array index, so ["CHAT","SCHEDULE"] gives {CHAT=0,
                        // SCHEDULE=1}. A repeated name keeps its last index:
                        // ["CHAT","SCHEDULE","CHAT"] gives {CHAT=2, SCHEDULE=1}. An empty array
                        // gives an empty map, not the constructor default.
                        for (i in 0 until jsonArray.length()) {
                            map[jsonArray.getString(i)] = i
                        }
                        cells.add(
                            FeatureBarDesignCell(
                                (value as JSONObject).getInt("position"),
                                map
                            )
                        )
                    }

                    // UpNext needs only a position; DashboardUpNextDesignCell fixes its kind to
                    // SCHEDULE_EXTRACT.
                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.UpNext.jsonName -> {
                        cells.add(
                            DashboardUpNextDesignCell((value as JSONObject).getInt("position"))
                        )
                    }

                    // From here on, each branch differs only in the CellType it pairs with the
                    // position. Adding a regular kind means one more branch like this one.
                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Qualifications.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.QUALIFICATIONS,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Documents.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.DOCUMENTS,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Qualification_Recencies.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.RECENCIES,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Statistics.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.STATISTICS,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Duty_Swaps.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.DUTY_SWAP,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    // Leave events and leave swaps are separate keys, giving LEAVE_MANAGER and
                    // LEAVE_SWAPS respectively.
                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Leave_Manager_Events.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.LEAVE_MANAGER,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Leave_Manager_Swaps.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.LEAVE_SWAPS,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Leave_Results_Published.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.LEAVE_PUBLISHED,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Trade_Board.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.TRADE_BOARD,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Chat.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.CHAT,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.PIA_Cell.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.PIA,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.Offday_Cell.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.OFF_DAY,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }

                    // Last branch; keys after the when that match nothing add no cell.
                    key == DashboardMakerBottomSheetAdapter.DashboardCellType.OpenTime_Cell.jsonName -> {
                        cells.add(
                            DashboardRegularCell(
                                CellType.OPEN_TIME,
                                (value as JSONObject).getInt("position")
                            )
                        )
                    }


                }
            }
        }
    }

}
