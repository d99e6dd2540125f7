/*
 * Value types a custom attribute can declare, with NULL for none.
 */
package com.ixvilix.crewmobile.data.model.schedule

enum class CustomAttributeType {
    BOOLEAN,
    DATETIME,
    DATE,
    DURATION,
    FLOAT,
    INTEGER,
    POSITIVE_FLOAT,
    STRING,
    TIME,
    POSITIVE_INTEGER,
    NULL
}
