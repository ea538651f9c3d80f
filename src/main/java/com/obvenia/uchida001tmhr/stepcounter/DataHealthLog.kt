/*
 * Fronts ContentProviderDriver for the rest of the app: each method makes a new driver, looks up
 * the current user id, then reads the weight or writes steps and calories for that user.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.content.Context

class DataHealthLog(private val context: Context) {

    fun getWeightFromHealthLog(): Float {
        val contentProviderDriver = ContentProviderDriver(context)
        val currentUser = contentProviderDriver.getCurrentUser()
        return contentProviderDriver.getWeight(currentUser)
    }

    fun setStepsAndCalories(steps: Float,
                            calories: Float,
                            morningNight: Int) {
        val contentProviderDriver = ContentProviderDriver(context)
        val currentUser = contentProviderDriver.getCurrentUser()
        contentProviderDriver.setStepsAndCalories(currentUser,
                steps, calories, morningNight)
    }
}
