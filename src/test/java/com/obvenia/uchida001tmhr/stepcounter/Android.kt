/*
 * Helpers the Robolectric tests use in Android's place. They reach the application, its
 * preferences and the main looper, add a step-counter sensor, grant activity recognition and
 * launch MainActivity. They also start StepCounterService, feed step events to registered
 * listeners and list scheduled alarms. Events carry whole seconds turned into nanosecond
 * timestamps, so tests can choose exact intervals.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// What the tests do in Android's place.

val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Read through FirstFragment's class-level binding on each access, so it refers to the views of
 * the fragment created most recently.
 */
val binding get() = FirstFragment.binding

fun prefs(name: String): SharedPreferences = app.getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * Runs every task queued on the main looper, such as posted messages and delivered broadcasts, so
 * a test sees their effects before asserting.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

private val sensorManager get() = app.getSystemService(SensorManager::class.java)

fun addStepCounter() =
    shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))

fun grantActivityRecognition() =
    shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)

/**
 * setup drives the activity through create, start, post-create, resume and visible, so its
 * fragment and binding exist when this returns.
 */
fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Creates and starts StepCounterService as Android does, with the intent it was started by. */
fun startService(intent: Intent? = null): ServiceController<StepCounterService> =
    Robolectric.buildService(StepCounterService::class.java, intent).create().startCommand(0, 1)

/** One step-counter event: the counter's total at the given second. */
fun step(total: Float, second: Long) = shadowOf(sensorManager).sendSensorEventToListeners(
    SensorEventBuilder.newBuilder()
        .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER))
        .setValues(floatArrayOf(total))
        .setTimestamp(second * 1_000_000_000L)
        .build()
)

/**
 * Lists alarms still registered with the shadow AlarmManager; cancelling removes them, which is
 * how tests detect cancelAlarm.
 */
fun scheduledAlarms(): List<*> =
    shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

/** A date as HealthLog's URIs carry it. */
fun date(daysAgo: Int): String = SimpleDateFormat("yyyy/M/d", Locale.getDefault())
    .format(Date(System.currentTimeMillis() - daysAgo * 86_400_000L))
