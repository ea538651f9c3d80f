/*
 * Checks what happens on an app update and at midnight under Robolectric. A package-replaced
 * broadcast restarts StepCounterService and registers its alarm only when the saved serviceStatus
 * flag is true. The midnight alarm fires daily and starts the day's count again from the current
 * sensor total. Each test first adds a step-counter sensor, because without one the service does
 * not run.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.app.AlarmManager
import android.content.Intent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmAndUpdateTest {

    @Test
    fun updateRestartsRunningService() {
        addStepCounter()
        // Marks the service as running, as the start switch would have left it, before the update
        // broadcast arrives.
        prefs("serviceStatus").edit().putBoolean("serviceStatus", true).commit()

        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        idle()

        assertEquals(StepCounterService::class.java.name,
            shadowOf(app).nextStartedService.component!!.className)
        assertEquals(1, scheduledAlarms().size)
    }

    @Test
    fun updateLeavesStoppedServiceStopped() {
        addStepCounter()

        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        idle()

        // With no flag saved, the update starts nothing and schedules no alarm.
        assertNull(shadowOf(app).nextStartedService)
        assertTrue(scheduledAlarms().isEmpty())
    }

    @Test
    fun midnightAlarmStartsTheDayFromZero() {
        addStepCounter()
        val service = startService()
        step(3000f, 100)
        step(3010f, 105)
        step(3020f, 110)

        MyAlarmManager(app).registerAlarm()
        // The three steps make 3000 the baseline and 20 the count. After the alarm the count is 0
        // and 3020 is stored as the new baseline, so the total of 3025 then counts as 5.
        val alarm = scheduledAlarms().single() as ShadowAlarmManager.ScheduledAlarm
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        // The trigger must lie ahead by at most one day and fall at 00:00:00.000 local time. The
        // sum of hour, minute, second and millisecond is 0 only when all four are 0.
        assertTrue(alarm.triggerAtMs - System.currentTimeMillis() in 1..AlarmManager.INTERVAL_DAY)
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) +
                at.get(Calendar.SECOND) + at.get(Calendar.MILLISECOND))
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)

        // Sending the operation delivers the broadcast to AlarmReceiver, and idle runs it on the
        // main looper before the asserts.
        alarm.operation!!.send()
        idle()
        assertEquals(0f, StepCounterService.sensorCounterValue)
        assertEquals(3020f, prefs("counterValue").getFloat("lastMemorizedSensorValue", 0f))
        step(3025f, 115)
        assertEquals(5f, StepCounterService.sensorCounterValue)

        MyAlarmManager(app).cancelAlarm()
        assertTrue(scheduledAlarms().isEmpty())
        service.destroy()
    }
}
