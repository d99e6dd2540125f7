/*
 * Immutable record pairing a name with an Int color and a Float amount.
 */
package app.futured.donut

data class DonutSection(val name: String, val color: Int, val amount: Float)
