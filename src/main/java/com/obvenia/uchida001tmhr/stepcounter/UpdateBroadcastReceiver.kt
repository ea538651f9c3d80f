/*
 * Restarts step counting after the app is updated, if the stored serviceStatus flag says the
 * service was running. onReceive ignores every other action. startService checks for a step
 * counter, stores the flag again and starts StepCounterService, using startForegroundService on
 * Android 8 and later. It then calls cancelAlarm followed by registerAlarm on MyAlarmManager.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build

class UpdateBroadcastReceiver : BroadcastReceiver() {
    /**
     * Set at the start of each onReceive so that startService can use that call's context.
     */
    private lateinit var thisContext: Context

    /**
     * アプリ更新時、サービスが稼働中であればサービスを再開する。
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action: String? = intent.action
        thisContext = context
        when (action) {
            // The system sends this action only to the app whose own package was replaced, so no
            // package check is needed.
            Intent.ACTION_MY_PACKAGE_REPLACED

            -> {
                val stepCounterServiceStatus = context.getSharedPreferences(
                    //サービスの起動状態を取得する。
                    "serviceStatus",
                    Context.MODE_PRIVATE
                )
                //サービスの稼働状態を取得する。
                val serviceStatus: Boolean =
                    stepCounterServiceStatus.getBoolean("serviceStatus", false)
                //サービスが稼働中であれば、サービスを開始する。
                if (serviceStatus) {
                    startService()
                }
            }
            else -> return
        }
    }

    private fun startService() {
        //サービスを開始する
        val serviceIntent = Intent(thisContext, StepCounterService::class.java)
        //センサーマネージャにセンサー情報を渡す
        val sensorManager = thisContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensorList: MutableList<Sensor> =
            sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER)
        //スマートフォン側にセンサーがない場合は処理を行わない。
        if (sensorList.isNotEmpty()) {
            //サービスの稼働状態をsharedPreferenceに保存する。
            val stepCounterServiceStatus =
                thisContext.getSharedPreferences("serviceStatus", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = stepCounterServiceStatus.edit()
            editor.putBoolean("serviceStatus", true)
            editor.apply()
            // From Android 8, a background start must use startForegroundService;
            // StepCounterService.onCreate then calls startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //startForegroundServiceメソッドを呼び出すことでフォアグランドサービスを起動する。
                thisContext.startForegroundService(serviceIntent)
            } else
                thisContext.startService(serviceIntent)
            val myAlarmManager = MyAlarmManager(thisContext)

            // Runs only when a step counter exists, after the service has been started;
            // cancelAlarm is called before registerAlarm each time.
            with(myAlarmManager) {
                cancelAlarm()
                registerAlarm()
            }
        }
    }
}
