// Stand-in for HealthLog, the diet-record app com.obvenia.uchida001tmhr.dietrec, which can't be
// had here: its content provider, answering what the step counter's ContentProviderDriver asks
// from records kept in memory, and install(), which makes Robolectric see the app as installed.
// Compiled for the start example and the tests only.
package com.obvenia.uchida001tmhr.dietrec

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ToStepCounterProvider : ContentProvider() {

    /** One user's day: weights in kg, and steps and calories written per morningNight (1, 2). */
    class Day {
        var actualWeight = 0f
        var actualWeightNight = 0f
        val stepsAndCalories = HashMap<Int, Pair<Float, Float>>()
    }

    var currentUser = 0L

    /** Keyed "user?date", the form in which the URIs carry them; date as "yyyy/M/d". */
    val days = HashMap<String, Day>()

    fun day(user: Long, date: String): Day = days.getOrPut("$user?$date") { Day() }

    override fun onCreate() = true

    // The arguments come after the path, joined by "?": Uri takes them all as its query.
    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? = when (uri.path) {
        "/currentUserDatabase" -> MatrixCursor(arrayOf("user")).apply { addRow(arrayOf(currentUser)) }
        "/databaseGetWeight" -> MatrixCursor(arrayOf("actual_weight", "actual_weight_night")).apply {
            days[uri.query]?.let { addRow(arrayOf(it.actualWeight, it.actualWeightNight)) }
        }
        else -> null
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int {
        if (uri.path != "/databaseSetStepsAndCalories") return 0
        val (user, date, steps, calories, morningNight) = uri.query!!.split("?")
        day(user.toLong(), date).stepsAndCalories[morningNight.toInt()] =
            steps.toFloat() to calories.toFloat()
        return 1
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        const val PACKAGE = "com.obvenia.uchida001tmhr.dietrec"

        /** Installs HealthLog: a launcher activity for its package, and this provider. */
        fun install(): ToStepCounterProvider {
            val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
            val launcher = ComponentName(PACKAGE, "$PACKAGE.MainActivity")
            packageManager.addActivityIfNotPresent(launcher)
            packageManager.addIntentFilterForActivity(launcher,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            return Robolectric.setupContentProvider(
                ToStepCounterProvider::class.java, "$PACKAGE.ToStepCounterProvider")
        }
    }
}
