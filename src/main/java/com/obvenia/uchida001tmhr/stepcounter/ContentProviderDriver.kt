/*
 * Reads the current user and that user's recent weight from another app's content provider, and
 * writes today's steps and calories back to it. Each call builds a content URI from the fixed
 * authority, appends its arguments separated by "?", and queries or updates through the context's
 * ContentResolver. Callers get the user id from getCurrentUser first and pass it to the other two
 * methods.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ContentProviderDriver(private val context: Context) {
    private val authority = "com.obvenia.uchida001tmhr.dietrec." +
            "ToStepCounterProvider"

    private val stringCurrentUserDatabase =
            "content://" + authority + "/currentUserDatabase"
    private val stringDatabaseGetWeight =
            "content://" + authority + "/databaseGetWeight"
    private val stringDatabaseSetStepsAndCalories =
            "content://" + authority + "/databaseSetStepsAndCalories"

    /**
     * Reads the "user" column of the first row; with a null cursor or no rows the result stays 0.
     */
    fun getCurrentUser(): Long {
        val uri = Uri.parse(stringCurrentUserDatabase)
        val cursor = context.contentResolver
                .query(uri, null, null, null, null)
        var currentUser = 0L                // 0がdefault
        if (cursor!= null && cursor.moveToFirst()) {
            currentUser = cursor.getLong(cursor.getColumnIndexOrThrow("user"))
        }
        cursor?.close()
        return currentUser
    }

    // 優先順位はNightが上
    fun getWeight(userId: Long): Float {
        val tmpDate = Date()
        val sdf = SimpleDateFormat("yyyy/M/d",
                Locale.getDefault())

        // １週間前までの記録を調べる
        for (i in 0..6) {
            val date = sdf.format(tmpDate)
            // The user id and the day go into the URI as "?"-separated pieces after the path, with
            // the day written as year/month/day without leading zeros.
            val uri = Uri.parse(stringDatabaseGetWeight + "?" +
                    userId + "?" + date)
            val cursor = context.contentResolver
                    .query(uri, null, null, null, null)

            var weight = 0f
            if (cursor!= null && cursor.moveToFirst()) {
                val weightMorning = cursor.getFloat(cursor.getColumnIndexOrThrow
                ("actual_weight"))
                val weightNight = cursor.getFloat(cursor.getColumnIndexOrThrow
                ("actual_weight_night"))

                // A stored 0 counts as no record, so the night weight wins when it is set and the
                // morning weight is used otherwise; a day with neither falls through to the
                // previous day.
                if (weightNight != 0f) {
                    weight = weightNight
                    cursor.close()
                }

                else if (weightMorning != 0f) {
                    weight = weightMorning
                    cursor.close()
                }
                if (weight != 0f) {
                    return weight
                }
            }
            cursor?.close()
            // Steps back one day (1000*60*60*24 = 86,400,000 ms), so the loop checks today and the
            // six days before and returns 0f if none of those seven days has a weight.
            tmpDate.time = tmpDate.time - (1000 * 60 * 60 * 24)
        }
        return 0f
    }

    fun setStepsAndCalories(userId: Long,
                            steps: Float,
                            calories: Float,
                            morningNight: Int) {
        val tmpDate = Date()
        val sdf = SimpleDateFormat("yyyy/M/d", Locale.getDefault())
        val date = sdf.format(tmpDate)
        // Every argument, including today's date, travels in the URI; the values passed to update
        // carry only a single "dummy" entry.
        val uri = Uri.parse(
                stringDatabaseSetStepsAndCalories + "?" +
                        userId + "?" + date + "?" +
                        steps + "?" +
                        calories + "?"
                        + morningNight)

        val values = ContentValues()
        values.put("dummy", 0)
        context.contentResolver.update(uri, values, null, null)
    }
}
