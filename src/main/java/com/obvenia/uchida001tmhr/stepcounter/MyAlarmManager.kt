/*
 * Schedules and cancels a broadcast that repeats daily at local midnight, and AlarmReceiver
 * answers it by having StepCounterService start the day's counts again from zero. Both calls use
 * the one PendingIntent built in the constructor. An equal intent with request code 0 matches it,
 * so a fresh MyAlarmManager can cancel what another one registered.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.util.Calendar

/**
 * 毎日0時に計測値をリセットするアラーム
 */
class MyAlarmManager(private val context: Context) {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // The same PendingIntent is used to register and to cancel.
    private val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
        context,
        0,
        Intent(context, AlarmReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    fun registerAlarm() {
        //次の0時
        val midnight = Calendar.getInstance()
        // Adding a day and then zeroing the time gives tomorrow's 00:00 even just after midnight.
        // Called at 00:00:05, it schedules the alarm almost 24 hours later, so the first trigger
        // is never in the past.
        midnight.add(Calendar.DAY_OF_MONTH, 1)
        midnight.set(Calendar.HOUR_OF_DAY, 0)
        midnight.set(Calendar.MINUTE, 0)
        midnight.set(Calendar.SECOND, 0)
        midnight.set(Calendar.MILLISECOND, 0)
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            midnight.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    fun cancelAlarm() {
        alarmManager.cancel(pendingIntent)
    }

    /**
     * アラーム受信時、その日の計測値を0から始める。
     */
    class AlarmReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            StepCounterService.initAndDisplayCounts(context)
        }
    }
}
