/*
 * Parses the dashboard layout JSON into a list of typed cells. The JSON constructor walks each
 * top-level key, resolves it with CellType.fromString and picks a builder by type. INFO_BAR reads
 * three icon names, FEATURE_BAR reads an ordered feature list, and NEXT_ACTIVITY and every other
 * known type read only a position. Every builder leaves header, message, additional and activityId
 * null, so cells carry no text when built.
 */
package com.ixvilix.crewmobile.data.model.dashboard

import com.ixvilix.crewmobile.data.model.dashboard.maker.FeatureBarCell
import org.json.JSONArray
import org.json.JSONObject

class DynamicDashboardCells {
    /**
     * Cells appear in key-iteration order and are not sorted; each cell's position field carries
     * its intended slot.
     */
    val cells = ArrayList<DashboardBaseCell>()

    /**
     * The empty constructor yields an empty list.
     */
    constructor()

    constructor(json: JSONObject) : this() {
        json.keys().forEach {
            run {
                val obj = json.get(it)
                // Non-object values are skipped, as are keys that resolve to NONE.
                if (obj is JSONObject) {
                    val cellType = CellType.fromString(it)

                    when (cellType) {
                        CellType.NONE -> {}
                        CellType.INFO_BAR -> {
                            obj.run {
                                // getString and getInt throw JSONException when a field is
                                // missing, which aborts the whole parse.
                                val leftIcon = getString("leftIcon")
                                val middleIcon = getString("middleIcon")
                                val rightIcon = getString("rightIcon")
                                val position = getInt("position")
                                cells.add(createTopBarCell(position, cellType, leftIcon, middleIcon, rightIcon))
                            }
                        }
                        CellType.FEATURE_BAR -> {
                            obj.run {
                                val array = getJSONArray("featureMap")
                                cells.add(createFeatureBarCell(array, getInt("position")))
                            }
                        }
                        CellType.NEXT_ACTIVITY -> {
                            cells.add(createUpNextCell((obj as JSONObject).getInt("position"), cellType))
                        }

                        else -> {
                            obj.run {
                                cells.add(createCell(getInt("position"), cellType))
                            }
                        }
                    }
                }
            }
        }
    }

    private fun createTopBarCell(
        position: Int,
        type: CellType,
        leftIcon: String,
        middleIcon: String,
        rightIcon: String
    ): DashboardTopBarCell {
        val left = FeatureBarCell.valueOf(leftIcon)
        val middle = FeatureBarCell.valueOf(middleIcon)
        val right = FeatureBarCell.valueOf(rightIcon)

        return DashboardTopBarCell(left, middle, right, type, null, null, null, null, position)
    }

    private fun createFeatureBarCell(array: JSONArray, position: Int): DashboardFeatureBarCell {
        val featuresMap = HashMap<String, Int>()

        // Each feature maps to its array index; for example, ["Chat","Documents"] gives {Chat=0,
        // Documents=1}, and a repeated name keeps its last index.
        for (i in 0 until array.length()) {
            val cell = array.getString(i)
            featuresMap[cell] = i
        }

        // type is omitted, so the constructor default FEATURE_BAR applies.
        return DashboardFeatureBarCell(
            featuresMap,
            additional = null,
            activityId = null,
            header = null,
            message = null,
            position = position
        )
    }

    private fun createUpNextCell(position: Int, type: CellType) = DashboardUpNextCell(
        type = type,
        header = null,
        message = null,
        additional = null,
        activityId = null,
        position = position
    )

    /**
     * Fallback builder for every known type without special fields, such as CHAT or DOCUMENTS.
     */
    private fun createCell(position: Int, type: CellType) = DashboardCell(
        type = type,
        header = null,
        message = null,
        additional = null,
        activityId = null,
        position = position
    )
}
