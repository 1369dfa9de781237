// Stand-in for the Firebase Realtime Database, which is not served here: one in-memory database a
// process, its values kept by path. Listeners get the current value at once, then every change.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    val reference = DatabaseReference("")

    companion object {
        private val instance = FirebaseDatabase()
        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val path: String) {
    fun child(name: String) = DatabaseReference(if (path.isEmpty()) name else "$path/$name")

    /**
     * The current value arrives inside this call, whereas Firebase delivers it later on the main
     * thread.
     */
    fun addValueEventListener(listener: ValueEventListener) = listener.also {
        listeners.getOrPut(path) { mutableListOf() } += it
        it.onDataChange(DataSnapshot(values[path]))
    }

    // What the database's owner does: sets the value and tells the listeners.
    fun setValue(value: Any?) {
        values[path] = value
        // Only listeners on this exact path hear of the change, unlike Firebase, where a write
        // also reaches listeners on its parent and child paths.
        listeners[path]?.forEach { it.onDataChange(DataSnapshot(value)) }
    }

    private companion object {
        val values = HashMap<String, Any?>()
        val listeners = HashMap<String, MutableList<ValueEventListener>>()
    }
}

class DataSnapshot(private val value: Any?) {
    /**
     * A plain cast, so a wrong type throws ClassCastException, whereas Firebase converts stored
     * numbers and maps and reports mismatches as a DatabaseException.
     */
    fun <T> getValue(type: Class<T>): T? = type.cast(value)
}

class DatabaseError

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}
