package com.obvenia.uchida001tmhr.stepcounter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obvenia.uchida001tmhr.dietrec.ToStepCounterProvider

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start (README), under Robolectric: a phone with a step counter and HealthLog (the stand-in
 * in stubs/) holding a weight; MainActivity launched as the launcher does; the switches turned on,
 * a few steps walked, AM pressed. Prints the screen's texts and HealthLog's records. The tests'
 * helpers in Android.kt do Android's part.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenExample {

    @Test
    fun run() {
        addStepCounter()
        grantActivityRecognition()
        val healthLog = ToStepCounterProvider.install()
        healthLog.currentUser = 1
        healthLog.day(1, date(0)).actualWeight = 64.3f

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        print("Launched", activity.window.decorView)

        binding.switchObtainFromHealthLog.performClick()
        binding.editTextStride.setText("70")
        binding.switchStartCount.performClick()
        idle()
        val service = startService(shadowOf(app).nextStartedService)
        step(5000f, 100)
        step(5010f, 105)
        step(5030f, 115)
        step(5050f, 125)
        print("Counting, weight from HealthLog", activity.window.decorView)

        binding.buttonWriteToHealthLogAM.performClick()
        println("== HealthLog after AM (user?date: morningNight=(steps, calories))")
        healthLog.days.forEach { (key, day) -> println("$key: ${day.stepsAndCalories}") }
        service.destroy()
    }

    private fun print(title: String, root: View) {
        println("== $title")
        fun walk(view: View) {
            if (view is TextView && view.text.isNotEmpty()) {
                val name = if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id)
                println("$name: ${view.text}")
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(root)
    }
}
