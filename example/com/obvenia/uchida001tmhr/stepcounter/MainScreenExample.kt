package com.obvenia.uchida001tmhr.stepcounter

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obvenia.uchida001tmhr.dietrec.ToStepCounterProvider

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The start (README): Android's part under Robolectric. A phone with a step counter and HealthLog
 * (the stand-in in stubs/) holding a weight; MainActivity launched as the launcher does; the
 * switches turned on, a few steps walked, AM pressed. Prints the screen's texts and HealthLog's
 * records.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenExample {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val sensorManager = app.getSystemService(SensorManager::class.java)
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val healthLog = ToStepCounterProvider.install()
        healthLog.currentUser = 1
        val today = SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(Date())
        healthLog.day(1, today).actualWeight = 64.3f

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        print("Launched", activity.window.decorView)

        FirstFragment.binding.switchObtainFromHealthLog.performClick()
        FirstFragment.binding.editTextStride.setText("70")
        FirstFragment.binding.switchStartCount.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val service = Robolectric.buildService(StepCounterService::class.java,
            shadowOf(app).nextStartedService).create().startCommand(0, 1)
        for ((second, total) in listOf(100L to 5000f, 105L to 5010f, 115L to 5030f, 125L to 5050f)) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER))
                .setValues(floatArrayOf(total)).setTimestamp(second * 1_000_000_000L).build())
        }
        print("Counting, weight from HealthLog", activity.window.decorView)

        FirstFragment.binding.buttonWriteToHealthLogAM.performClick()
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
