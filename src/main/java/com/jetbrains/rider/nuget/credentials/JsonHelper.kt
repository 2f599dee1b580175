/*
 * Reads a JSON document whose top level is an object and pulls out one, two or three named string
 * values. Each method parses the whole text with JsonUtil.nextAny, casts the result to a map and
 * looks up the requested keys, closing the reader in a finally block whether parsing succeeds or
 * throws.
 */
package com.jetbrains.rider.nuget.credentials

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.io.JsonUtil

class JsonHelper {
    companion object {
        fun extractProperty(json : String, propertyName : String): String? {
            val jsonReader = JsonReaderEx(json);
            try {
                val root = org.jetbrains.io.JsonUtil.nextAny(jsonReader);
                // A missing key yields null, while a top level that is not an object or a value
                // that is not a string throws ClassCastException.
                return (root as Map<*, *>)[propertyName] as String?;
            } finally {
                jsonReader.close();
            }
        }

        fun extractProperties(json : String, propertyName1 : String, propertyName2 : String) : Pair<String?, String?> {
            val jsonReader = JsonReaderEx(json);
            try {
                val root = org.jetbrains.io.JsonUtil.nextAny(jsonReader);
                // Each key follows the same lookup rules as extractProperty, and the results keep
                // the order of the arguments.
                return Pair(
                        (root as Map<*, *>)[propertyName1] as String?,
                        root[propertyName2] as String?);
            } finally {
                jsonReader.close();
            }
        }

        fun extractProperties(json : String, propertyName1 : String, propertyName2 : String, propertyName3 : String) : Triple<String?, String?, String?> {
            val jsonReader = JsonReaderEx(json);
            try {
                val root = org.jetbrains.io.JsonUtil.nextAny(jsonReader);
                return Triple(
                        (root as Map<*, *>)[propertyName1] as String?,
                        root[propertyName2] as String?,
                        root[propertyName3] as String?);
            } finally {
                jsonReader.close();
            }
        }
    }
}
