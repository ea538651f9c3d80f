/*
 * Tests the main screen under Robolectric: values restored at launch and their formats, the start
 * switch with its service, alarm and permission request, live counts and reset, saving typed
 * weight and stride, a comma-decimal locale, and the version menu. Each test sets preferences and
 * StepCounterService's shared fields before launchMain. It then acts through the fragment's
 * binding and checks what the app, preferences and alarms record.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val serviceName = StepCounterService::class.java.name

    @Test
    fun launchShowsToolbarAndRestoresSavedState() {
        // Weight is shown with two decimals, so 61.256 becomes "61.26". Stride is rounded to whole
        // centimetres, so 72.6 becomes "73". Selection 3 checks the time radio button.
        prefs("settings").edit().putFloat("weight", 61.256f).putFloat("stride", 72.6f)
            .putInt("HealthLogWriteSelection", 3).commit()
        prefs("serviceStatus").edit().putBoolean("serviceStatus", true).commit()
        addStepCounter()
        grantActivityRecognition()
        StepCounterService.sensorCounterValue = 1234f
        StepCounterService.sumCalories = 45.4f
        StepCounterService.sumDistance = 0.86f
        StepCounterService.sumTimeInSec = 3725f

        val activity = launchMain()
        idle()

        assertEquals("Step Counter", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("61.26", binding.editTextWeight.text.toString())
        assertEquals("73", binding.editTextStride.text.toString())
        assertTrue(binding.radioButtonTime.isChecked)
        // Count shows as an integer and calories rounded to a whole number (45.4 to "45").
        // Distance shows one decimal (0.86 to "0.9") and time as h:mm: 3725 s is 1 h 2 min 5 s,
        // shown "1:02" with seconds dropped.
        assertEquals(
            listOf("1234", "45", "0.9", "1:02"),
            listOf(binding.textViewCount, binding.textViewCalories, binding.textViewDistance,
                binding.textViewTime).map { it.text.toString() })
        // The saved switch starts the service again.
        assertTrue(binding.switchStartCount.isChecked)
        // nextStartedService removes the earliest recorded start, so a second call in the same
        // test would see the next one.
        assertEquals(serviceName, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun switchOnStartsServiceAndAlarm() {
        addStepCounter()
        grantActivityRecognition()
        launchMain()

        binding.switchStartCount.performClick()
        idle()

        // Turning the switch on saves serviceStatus true, starts the service and registers exactly
        // one midnight alarm.
        assertTrue(prefs("serviceStatus").getBoolean("serviceStatus", false))
        assertEquals(serviceName, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(1, scheduledAlarms().size)
    }

    @Test
    fun withoutSensorNothingStarts() {
        grantActivityRecognition()
        launchMain()

        binding.switchStartCount.performClick()
        idle()

        assertEquals(app.getString(R.string.sensorNotStarted), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)
        // The default true in this read means the flag must have been written as false, not merely
        // left unset.
        assertFalse(prefs("serviceStatus").getBoolean("serviceStatus", true))
        assertTrue(scheduledAlarms().isEmpty())
        // Started all the same, the service stops itself.
        val service = startService()
        // The service stops itself when no step counter exists, even when started directly.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
    }

    @Test
    fun deniedPermissionStopsService() {
        addStepCounter()
        val activity = launchMain()

        binding.switchStartCount.performClick()
        // Without the granted permission the switch asks for ACTIVITY_RECOGNITION. Denying it
        // turns the switch off, stops the service, and leaves the flag false and nothing started.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()

        assertFalse(binding.switchStartCount.isChecked)
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(serviceName, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(prefs("serviceStatus").getBoolean("serviceStatus", true))
    }

    @Test
    fun countsShowLiveAndSwitchOffStopsAndResets() {
        addStepCounter()
        grantActivityRecognition()
        launchMain()
        binding.switchStartCount.performClick()
        idle()
        // Android starts the service that the switch asked for.
        val service = startService(shadowOf(app).nextStartedService)
        // 1000 becomes the baseline, so the total of 1020 is shown live as 20 steps.
        step(1000f, 10)
        step(1010f, 15)
        step(1020f, 20)
        assertEquals("20", binding.textViewCount.text.toString())

        binding.switchStartCount.performClick()
        idle()

        assertEquals(serviceName, shadowOf(app).nextStoppedService.component!!.className)
        // Switching off stops the service, resets the shown counts to "0" and "0:00", cancels the
        // alarm and saves the flag as false.
        assertEquals("0", binding.textViewCount.text.toString())
        assertEquals("0:00", binding.textViewTime.text.toString())
        assertTrue(scheduledAlarms().isEmpty())
        assertFalse(prefs("serviceStatus").getBoolean("serviceStatus", true))
        // Android destroys the stopped service, which resets the stored counts.
        service.destroy()
        // On destroy the last total, 1020, is kept as the baseline and the count returns to 0, so
        // a later start counts from there.
        assertEquals(1020f, prefs("counterValue").getFloat("lastMemorizedSensorValue", 0f))
        assertEquals(0f, StepCounterService.sensorCounterValue)
    }

    @Test
    fun typedWeightAndStrideAreSavedAndBadTextGivesZero() {
        launchMain()

        // Empty text saves 0, as does "abc" for stride; the -1 defaults prove a 0 was actually
        // written.
        binding.editTextWeight.setText("")
        assertEquals(0f, prefs("settings").getFloat("weight", -1f))
        binding.editTextWeight.setText("65.5")
        binding.editTextStride.setText("abc")
        assertEquals(0f, prefs("settings").getFloat("stride", -1f))
        binding.editTextStride.setText("70")

        assertEquals(65.5f, prefs("settings").getFloat("weight", 0f))
        assertEquals(70f, prefs("settings").getFloat("stride", 0f))
    }

    @Test
    @Config(qualifiers = "de")
    fun commaDecimalLocaleKeepsSavedWeight() {
        // Under German the decimal separator is a comma. The weight put into the field at launch
        // must be read back as 61.25, not lost, when it is saved again.
        prefs("settings").edit().putFloat("weight", 61.25f).commit()

        launchMain()

        assertEquals(61.25f, prefs("settings").getFloat("weight", 0f))
    }

    @Test
    fun menuOpensVersionScreen() {
        val activity = launchMain()

        // clickMenuItem returns the activity's handler result, true for action_version, and
        // records the VersionActivity intent.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_version))
        val version = Robolectric.buildActivity(VersionActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()

        assertEquals("Step Counter Version 1.0\n" + app.getString(R.string.copyright),
            version.findViewById<TextView>(R.id.textViewVersionCopyrights).text.toString())
    }
}
