/*
 * Tests StepCounterService's arithmetic by feeding counter totals at chosen seconds, with 60 kg
 * and 70 cm saved before each start. Steps are counted from the first total as baseline. Distance
 * comes from stride, and walking time and calories come from a MET chosen by speed. Intervals over
 * five minutes add neither time nor calories. It also checks the foreground notification, and each
 * test destroys the service afterward.
 */
package com.obvenia.uchida001tmhr.stepcounter

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class StepCounterServiceTest {

    private lateinit var service: ServiceController<StepCounterService>

    @Before
    fun start() {
        addStepCounter()
        // 60 kg and 70 cm, as the main screen saves them.
        prefs("settings").edit().putFloat("weight", 60f).putFloat("stride", 70f).commit()
        service = startService()
    }

    @After
    fun stop() {
        service.destroy()
    }

    @Test
    fun postsNotificationThatOpensMainActivity() {
        val notification = shadowOf(service.get()).lastForegroundNotification

        // The foreground notification says the counter is active, and tapping it opens
        // MainActivity.
        assertEquals(app.getString(R.string.counterActive), shadowOf(notification).contentText)
        assertEquals(MainActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntents[0].component!!.className)
    }

    @Test
    fun eventsBecomeStepsDistanceTimeAndCalories() {
        // The first event is the new zero point.
        step(5000f, 100)
        assertEquals(0f, StepCounterService.sensorCounterValue)
        assertEquals(5000f, prefs("counterValue").getFloat("lastMemorizedSensorValue", 0f))
        // The second is counted as steps only.
        step(5010f, 105)
        assertEquals(10f, StepCounterService.sensorCounterValue)
        assertEquals(0f, StepCounterService.sumDistance + StepCounterService.sumTimeInSec +
                StepCounterService.sumCalories)
        // 4 steps in 2 s of 70 cm: 5.04 km/h, MET 3.5.
        step(5014f, 107)
        assertEquals(14f, StepCounterService.sensorCounterValue)
        // 4 steps of 70 cm make 280 cm, or 0.0028 km; the previous interval's 10 steps added no
        // distance. Calories are MET times hours times kg times 1.05, so 3.5 × 2/3600 × 60 × 1.05.
        assertEquals(0.0028f, StepCounterService.sumDistance, 1e-6f)
        assertEquals(2f, StepCounterService.sumTimeInSec, 1e-4f)
        assertEquals(3.5f * 2 / 3600 * 60 * 1.05f, StepCounterService.sumCalories, 1e-5f)
        // 4 steps in 4 s: 2.52 km/h, MET 2.
        step(5018f, 111)
        // 4 steps of 0.7 m in 4 s are 0.7 m/s, or 2.52 km/h. Time grows by 4 to 6 s and calories
        // by 2 × 4/3600 × 60 × 1.05.
        assertEquals(6f, StepCounterService.sumTimeInSec, 1e-4f)
        assertEquals((3.5f * 2 + 2f * 4) / 3600 * 60 * 1.05f, StepCounterService.sumCalories, 1e-5f)
    }

    @Test
    fun gapOverFiveMinutesAddsNoTimeOrCalories() {
        step(5000f, 100)
        step(5010f, 105)
        // The 301 s gap exceeds five minutes, so it adds no time or calories. Its 10 steps still
        // add 0.007 km of distance, and the count reaches 20.
        step(5020f, 105 + 301)

        assertEquals(20f, StepCounterService.sensorCounterValue)
        assertEquals(0.007f, StepCounterService.sumDistance, 1e-6f)
        assertEquals(0f, StepCounterService.sumTimeInSec + StepCounterService.sumCalories)
    }

    @Test
    fun counterBelowBaselineGivesZeroStepsAndClearsCalories() {
        step(5000f, 100)
        step(5010f, 105)
        step(5014f, 107)
        // The hardware counter started again from zero.
        step(3f, 108)

        // A total of 3, below the 5000 baseline, gives a count of 0 and clears the calories
        // gathered so far.
        assertEquals(0f, StepCounterService.sensorCounterValue)
        assertEquals(0f, StepCounterService.sumCalories)
    }
}
