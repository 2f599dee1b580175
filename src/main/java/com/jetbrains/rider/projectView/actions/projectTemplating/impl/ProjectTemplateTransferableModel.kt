/*
 * String key-value store for template generators that tracks which keys are persistent and holds a
 * keyword filter that templates are checked against.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.impl

class ProjectTemplateTransferableModel {
    private val data = HashMap<String, String>()
    private val persistKeys = HashSet<String>()

    private var myFilter: String? = null

    fun apply(key: String, action: (String) -> Unit) {
        data[key]?.let { action(it) }

    }

    fun applyForAllPersist(action: (String, String) -> Unit) {
        persistKeys.forEach {
            k -> data[k]?.let { action(k, it) }
        }
    }

    /**
     * Every put resets the key's persistence, so a put with the default false drops an earlier
     * persist mark.
     */
    fun put(key: String, value: String, persist: Boolean = false) {
        data.put(key, value)

        if (persist)
            persistKeys.add(key)
        else
            persistKeys.remove(key)
    }

    operator fun get(key: String): String? {
        return data[key]
    }

    /**
     * The put calls first clear this model's persist marks on copied keys. Then the other model's
     * persistent keys are marked here.
     */
    fun merge(model: ProjectTemplateTransferableModel) {
        model.data.entries.forEach {
            this.put(it.key, it.value)
        }
        model.persistKeys.forEach {
            this.persistKeys.add(it)
        }
    }

    var filter: String?
        get() = myFilter
        set(value) { myFilter = value }

    /**
     * Case-insensitive substring match where a null or empty filter passes everything; for
     * example, the filter "CON" matches "Console".
     */
    fun checkFilter(keywords: Array<String>): Boolean {
        if (this.myFilter == null || this.myFilter!!.isEmpty()) return true

        for (keyword in keywords)
            if (keyword.contains(this.myFilter!!, true)) return true

        return false
    }


}
