/*
 * Tests the link to HealthLog through the in-memory provider that install() registers. It covers
 * the weight read when the switch is turned on or restored at launch, the lookup over recent days,
 * cursor closing, and writing a measure with calories by the AM and PM buttons. It also covers
 * opening the store page when HealthLog is absent. Tests that need HealthLog install it before
 * launchMain.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.obvenia.uchida001tmhr.dietrec.ToStepCounterProvider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HealthLogTest {

    private val storePage = "market://details?id=com.obvenia.uchida001tmhr.dietrec"

    @Test
    fun switchOnReadsNightWeightLocksFieldAndSaves() {
        val healthLog = ToStepCounterProvider.install()
        healthLog.currentUser = 7
        // User 7 is current, so user 1's 80 kg must be ignored. Of user 7's weights, the night
        // one, 61.5, is shown with two decimals as "61.50".
        healthLog.day(7, date(0)).apply { actualWeight = 62f; actualWeightNight = 61.5f }
        healthLog.day(1, date(0)).actualWeightNight = 80f
        launchMain()

        binding.switchObtainFromHealthLog.performClick()

        assertEquals("61.50", binding.editTextWeight.text.toString())
        // A weight taken from HealthLog locks the field against typing and is also saved as
        // settings weight, with the switch state kept in two places.
        assertFalse(binding.editTextWeight.isFocusable)
        assertEquals(61.5f, prefs("settings").getFloat("weight", 0f))
        assertTrue(prefs("settings").getBoolean("isDataFromHealthLog", false))
        assertTrue(StepCounterService.isDataFromHealthLog)
    }

    @Test
    fun savedSwitchReadsWeightAgainAtLaunch() {
        prefs("settings").edit().putBoolean("isDataFromHealthLog", true).putFloat("weight", 70f).commit()
        val healthLog = ToStepCounterProvider.install()
        // currentUser stays 0 and yesterday is the only record. The weight saved earlier, 70, is
        // replaced by 58.25 once the restored switch reads again.
        healthLog.day(0, date(1)).actualWeight = 58.25f

        launchMain()

        assertTrue(binding.switchObtainFromHealthLog.isChecked)
        assertEquals("58.25", binding.editTextWeight.text.toString())
        assertFalse(binding.editTextWeight.isFocusable)
    }

    @Test
    fun weightIsNewestNonZeroOfLastSevenDays() {
        val healthLog = ToStepCounterProvider.install()
        healthLog.currentUser = 1
        // Today's record exists with both weights zero, so it is passed over. Of the records 3 and
        // 5 days ago the newer, 63, is returned.
        healthLog.day(1, date(0))
        healthLog.day(1, date(3)).actualWeight = 63f
        healthLog.day(1, date(5)).actualWeight = 64f
        assertEquals(63f, DataHealthLog(app).getWeightFromHealthLog())

        healthLog.days.clear()
        healthLog.day(1, date(7)).actualWeight = 65f
        // A record 7 days old falls outside the window, so nothing is found and 0 is returned.
        assertEquals(0f, DataHealthLog(app).getWeightFromHealthLog())
    }

    @Test
    fun weightLookupClosesEveryCursor() {
        val healthLog = ToStepCounterProvider.install()
        healthLog.day(0, date(0))
        val cursors = mutableListOf<Cursor>()
        // Registering another provider under the installed authority routes queries through this
        // wrapper. It forwards each query to the in-memory provider and keeps every cursor
        // returned, so the test can check that the lookup closed them.
        ShadowContentResolver.registerProviderInternal("${ToStepCounterProvider.PACKAGE}.ToStepCounterProvider",
            object : ContentProvider() {
                override fun onCreate() = true
                override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                    healthLog.query(uri, p, s, a, o)?.also { cursors += it }
                override fun getType(uri: Uri): String? = null
                override fun insert(uri: Uri, values: ContentValues?): Uri? = null
                override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
                override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
            })

        assertEquals(0f, DataHealthLog(app).getWeightFromHealthLog())

        // With no weight anywhere the lookup runs all its queries; 8 cursors are opened and each
        // must be closed.
        assertEquals(8, cursors.size)
        assertTrue(cursors.all { it.isClosed })
    }

    @Test
    fun withoutHealthLogSwitchGoesBackOffAndStoreOpens() {
        launchMain()

        // Without HealthLog installed, turning the switch on turns it back off and starts an
        // activity viewing the store page.
        binding.switchObtainFromHealthLog.performClick()

        assertFalse(binding.switchObtainFromHealthLog.isChecked)
        assertEquals(storePage, shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun amWritesTodaysStepsAndCalories() {
        val healthLog = ToStepCounterProvider.install()
        healthLog.currentUser = 2
        // The write reads StepCounterService's shared fields, so they are set directly; AM lands
        // in morningNight slot 1 as steps and calories.
        StepCounterService.sensorCounterValue = 1234f
        StepCounterService.sumCalories = 45.5f
        launchMain()

        binding.buttonWriteToHealthLogAM.performClick()

        assertEquals(1234f to 45.5f, healthLog.day(2, date(0)).stepsAndCalories[1])
        assertEquals(app.getString(R.string.written), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun writesTheSelectedMeasureWithTimeInHours() {
        val healthLog = ToStepCounterProvider.install()
        healthLog.currentUser = 2
        StepCounterService.sumTimeInSec = 5400f
        StepCounterService.sumDistance = 2.5f
        StepCounterService.sumCalories = 10f
        launchMain()

        // Time selected with PM turns 5400 s into 1.5 hours in slot 2. Distance selected with AM
        // then writes 2.5 in slot 1, each paired with calories. The last choice, distance, is
        // saved as selection 2.
        binding.radioButtonTime.performClick()
        binding.buttonWriteToHealthLogPM.performClick()
        binding.radioButtonDistance.performClick()
        binding.buttonWriteToHealthLogAM.performClick()

        val written = healthLog.day(2, date(0)).stepsAndCalories
        assertEquals(1.5f to 10f, written[2])
        assertEquals(2.5f to 10f, written[1])
        assertEquals(2, prefs("settings").getInt("HealthLogWriteSelection", 0))
    }

    @Test
    fun writeWithoutHealthLogOpensStore() {
        launchMain()

        binding.buttonWriteToHealthLogPM.performClick()

        assertEquals(storePage, shadowOf(app).nextStartedActivity.dataString)
        // Without an app store nothing opens.
        shadowOf(app).checkActivities(true)
        // When no activity resolves the store intent, the click must still complete without an
        // exception and record no started activity.
        binding.buttonWriteToHealthLogPM.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
