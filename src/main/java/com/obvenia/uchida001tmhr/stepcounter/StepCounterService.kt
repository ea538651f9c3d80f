/*
 * Runs a foreground service that listens to the hardware step counter and turns each reading into
 * step count, distance, walking time and calories. These values live in companion-object fields
 * that other classes read and that last as long as the process. onCreate posts the ongoing
 * notification and looks up the sensor. onStartCommand restores weight, stride, baseline and
 * totals from SharedPreferences on a fresh start, then registers the listener. onDestroy
 * unregisters it and returns to the initial state. Each sensor event runs the count, calorie,
 * distance and time steps in that order, then advances runningState and redraws FirstFragment when
 * it is showing.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *歩数測定、距離測定、消費カロリー測定、歩行時間測定を行う。
 *まず、スマートフォンのリセット後初めて起動されたときに呼び出された場合は、
 *onCreate()処理ブロックが先に処理され、次にonStartCommand()が処理される。
 **/

class StepCounterService : Service() {

    private val mainChannel: String = "Main Channel"
    private val notificationId: Int = 1
    /**
     * Assigned in onCreate before any early stop, so onDestroy can always unregister through it.
     */
    private lateinit var sensorManager: SensorManager
    /**
     * Stays uninitialized when the device has no step counter, which is why onStartCommand checks
     * it before registering.
     */
    private lateinit var sensor: Sensor

    //登録と解除で同じインスタンスを使う
    private val sensorListener: SensorEventListener = MySensorEventListener()

    /**
     * staticなメンバ変数を使用する
     */
    @Suppress("RedundantCompanionObject")
    companion object {
        //センサーからのcounterで記憶している歩数
        var sensorCounterValue: Float = 0.0f

        //距離の合計
        var sumDistance: Float = 0.0f

        //時間の合計
        var sumTimeInSec: Float = 0.0f

        //カロリーの合計
        var sumCalories: Float = 0.0f

        //センサーから得られたカウント値
        private var rawSensorValue: Float = 0.0f

        //センサーから得られたカウント値（記憶値）
        private var lastMemorizedSensorValue: Float = 0.0f

        //前回のセンサーイベントで得たカウント値
        private var previousSensorValue: Float = 0.0f

        //今回のセンサーイベントと前のセンサーイベントで得たセンサーのカウント値の差
        private var sensorValueBetweenEvents: Float = 0.0f

        //センサーイベント処理時刻（前の）
        private var previousStepTime: Long = 0

        //センサーイベント処理時刻（今の）
        private var currentStepTime: Long = 0

        //2つのセンサーイベント時刻の差
        private var diffTimeInMillis: Long = 0

        //一歩あたりの時間（秒）
        private var stepInterval: Float = 0f


        //消化カロリー
        private var calories: Float = 0.0f

        //データがヘルスログからのものかどうか
        var isDataFromHealthLog: Boolean = false

        //ストライド
        var stride: Float = 0.0f

        //体重
        var weight: Float = 0.0f
        //アプリケーションコンテキスト
        private lateinit var thisContext: Context

        //サービス開始処理又はセンサーイベント処理開始を意味する
        private var runningState: Int = 1
        // runningState moves from 1 to 3 on the first event after a start, from 3 to 4 on the next
        // event, and then stays at 4; onDestroy sets it back to 1. In state 3 the totals skip that
        // event's increments, so the change between the first and second events is never added.
        private const val runningState_Initial: Int = 1

        //サービス開始後2つ目のセンサーイベント処理を意味する
        private const val runningState_AfterFirstListenerInvocation: Int = 2

        //初期化以外の処理を実行しないことを意味する
        private const val runningState_IgnoreData: Int = 3

        //2つ目のセンサーイベント以降のセンサーイベント処理を意味する
        private const val runningState_NormalInvocation: Int = 4

        //前のセンサーイベントが発生してから5分以上後の場合は、測定データを無効にする
        private var IGNORE_INTERVAL: Long = 5 * 60 * 1000

        /**
         * センサー値から歩数と前のイベントからの歩数差を算出する。
         */
        private fun calculateCountValue(countValue: Float) {
            rawSensorValue = countValue
            // On the first event the current reading becomes both the baseline and the previous
            // value, so that event yields zero steps and a zero step difference.
            if (runningState == runningState_Initial) {
                lastMemorizedSensorValue = rawSensorValue
                previousSensorValue = rawSensorValue
            }
            //センサー値が得られたかどうか
            if (rawSensorValue > 0) {
                //記憶された歩数値よりもセンサーのカウントが多ければ歩数カウントを行う。
                sensorCounterValue = if ((rawSensorValue - lastMemorizedSensorValue) >= 0)
                    // The step counter is cumulative, so steps are the reading minus the stored
                    // baseline, e.g. 1250 - 1000 = 250. A reading below the baseline gives 0
                    // rather than a negative count.
                    rawSensorValue - lastMemorizedSensorValue else 0.0f
                //前のイベントからの歩数差
                sensorValueBetweenEvents = rawSensorValue - previousSensorValue
                //現在のセンサーカウント値を記憶する
                previousSensorValue = rawSensorValue
            }
        }


        /**
         * 消化カロリーを計算する。
         */
        private fun calculateCalories(timeStampInNanos: Long) {
            //イベント時刻をナノ秒からミリ秒に変換する
            currentStepTime = timeStampInNanos / 1_000_000L
            // SensorEvent.timestamp is in nanoseconds. While previousStepTime is still 0, the
            // difference is the whole timestamp, which exceeds IGNORE_INTERVAL for any timestamp
            // past five minutes.
            diffTimeInMillis = (currentStepTime - previousStepTime)
            // Gives seconds per step, e.g. 2 steps over 1000 ms give 0.5 s. A gap over five
            // minutes or no new steps gives 0, which makes speed, MET and calories 0 for this
            // event.
            stepInterval =
                //歩数差があり、前の計測から5分以上経過していない場合のみ処理。
                if ((sensorValueBetweenEvents != 0.0f) && (diffTimeInMillis <= IGNORE_INTERVAL))
                    (diffTimeInMillis / 1000.0f) / sensorValueBetweenEvents else 0.0f

            //速度を計算する（単位はkm/h）
            val speed: Float =
                if ((stride != 0.0f) && (stepInterval == 0.0f))
                    // Speed stays 0 if either the stride or the interval is 0; the formula below
                    // is reached only when both are nonzero.
                    0.0f
                else if ((stride == 0.0f) || (stepInterval == 0.0f))
                    0.0f
                else
                    (stride / 100 / 1000.0f) / (stepInterval / 3600)

            //速度に応じたMET値
            val met = when {
                // Stride is in cm, so stride/100/1000 is km per step and stepInterval/3600 is
                // hours per step. For example, 70 cm at 0.5 s per step gives 0.0007 / 0.000139 ≈
                // 5.04 km/h, which falls in the 5.1 band and picks MET 3.5.
                speed <= 0.0 -> 0.0f
                speed < 3.2 -> 2.0f
                speed <= 3.6 -> 2.8f
                speed <= 4.5 -> 3.0f
                speed <= 5.1 -> 3.5f
                speed <= 5.3 -> 4.3f
                speed <= 6.0 -> 5.0f
                speed <= 6.8 -> 7.0f
                speed <= 7.6 -> 8.3f
                else -> 9.0f
            }

            //ＭＥＴｓ単位でカロリーを計算する。
            calories = met * ((stepInterval * sensorValueBetweenEvents) / 3600) * weight * 1.05f
            //データを無視する状態以外のときのみ次の処理をする。
            if (runningState != runningState_IgnoreData) {
                // calories is MET × hours walked (interval × steps / 3600) × weight × 1.05. With
                // MET 3.5, 2 steps at 0.5 s and 60 kg, that is 3.5 × 0.000278 × 60 × 1.05 ≈ 0.061.
                // An event handled in state 3 adds nothing.
                sumCalories += calories
            }

            //歩数が0以下ならカロリーをリセットする
            if (sensorCounterValue <= 0) {
                // Zero steps since the baseline, as on the first event after a start, also clears
                // any restored calorie total.
                sumCalories = 0.0f
            }
            // Stored after use so the next event measures its gap from this one, including events
            // whose data was ignored.
            previousStepTime = currentStepTime
        }


        /**
         * 移動距離を計算する
         */
        private fun calculateDistance() {
            //データを無視する状態以外のときのみ次の処理をする。
            if (runningState != runningState_IgnoreData) {
                //歩行距離を更新する
                sumDistance += ((stride / 100) / 1000) * sensorValueBetweenEvents
            }
        }

        /**
         * 歩行時間を計算する
         */
        private fun calculateTime() {
            // Walking time adds interval × steps, which equals this event's elapsed seconds when
            // the gap is within five minutes, e.g. 0.5 × 2 = 1 s. Longer gaps add nothing because
            // the interval is 0.
            when (runningState) {
                //サービス開始後最初のセンサーイベント発生時はデータを無視する。
                runningState_IgnoreData -> return
                runningState_AfterFirstListenerInvocation -> sumTimeInSec += stepInterval * sensorValueBetweenEvents
                runningState_NormalInvocation -> sumTimeInSec += stepInterval * sensorValueBetweenEvents
                //初期状態では時間をリセットする
                runningState_Initial -> sumTimeInSec = 0.0f
            }
        }


        /**
         * 現在のセンサー値を基準値として保存し、計測値をリセットして表示する。
         */
        fun initAndDisplayCounts(context: Context) {

            // Writes the current raw reading as the new baseline, together with zero totals, to
            // the counterValue file that restoreData reads back on a fresh start.
            val counterValuePref: SharedPreferences =
                context.getSharedPreferences("counterValue", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = counterValuePref.edit()

            //現在のセンサー値を基準値として記憶する
            lastMemorizedSensorValue = rawSensorValue
            editor.putFloat("rawSensorValue", rawSensorValue)

            editor.putFloat("lastMemorizedSensorValue", lastMemorizedSensorValue)
            editor.putFloat("lastMemorizedSumDistance", 0.0f)
            editor.putFloat("lastMemorizedSumTimeInSec", 0.0f)
            editor.putFloat("lastMemorizedSumCalories", 0.0f)

            // apply writes asynchronously; the in-memory values below are reset regardless of when
            // the write completes.
            editor.apply()

            //計測値をリセットする
            sensorCounterValue = 0.0f
            sumCalories = 0.0f
            sumDistance = 0.0f
            sumTimeInSec = 0.0f
            //FirstFragmentが表示されている時のみ表示処理をする。
            if (FirstFragment.isFirstFragmentRunning) {
                //ＵＩ表示
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    // Dispatchers.Main.immediate runs the update inline when already on the main
                    // thread and posts it there otherwise, since views may be touched only from
                    // that thread.
                    FirstFragment.displayCount(
                        sensorCounterValue,
                        sumCalories,
                        sumDistance,
                        sumTimeInSec
                    )
                }
            }

        }

        /**
         * データを復元する
         */
        fun restoreData(context: Context) {
            // onStartCommand calls this while runningState is 1, so the live totals of a running
            // service are not overwritten.
            val settingsPref: SharedPreferences =
                context.getSharedPreferences("settings", Context.MODE_PRIVATE)
            //データがヘルスログからのものかどうかを取得する。
            isDataFromHealthLog =
                settingsPref.getBoolean("isDataFromHealthLog", false)
            //データがヘルスログからのものか否かで処理を変える
            if (isDataFromHealthLog) {
                val dataHealthLog = DataHealthLog(context)
                // Weight comes from the health log when the settings flag is on, otherwise from
                // the stored setting. A missing value defaults to 0, which makes every calorie
                // result 0.
                weight = dataHealthLog.getWeightFromHealthLog()
            } else {
                weight = settingsPref.getFloat("weight", 0.0f)
            }
            // Stride is in centimetres, matching the speed and distance formulas; a value of 0
            // leaves both at 0.
            stride = settingsPref.getFloat("stride", 0.0f)
            val counterValuePref: SharedPreferences =
                context.getSharedPreferences("counterValue", Context.MODE_PRIVATE)
            // This baseline is replaced by the first event's reading in calculateCountValue, so
            // after a fresh start steps count from that event.
            lastMemorizedSensorValue = counterValuePref.getFloat("lastMemorizedSensorValue", 0.0f)
            rawSensorValue = counterValuePref.getFloat("rawSensorValue", 0.0f)
            // Restored totals last only until the first event, where initAndDisplayCounts zeroes
            // them.
            sumDistance = counterValuePref.getFloat("lastMemorizedSumDistance", 0.0f)
            sumTimeInSec = counterValuePref.getFloat("lastMemorizedSumTimeInSec", 0.0f)
            sumCalories = counterValuePref.getFloat("lastMemorizedSumCalories", 0.0f)
        }
    }


    /**
     * センサーイベントを処理するリスナー
     */
    private class MySensorEventListener : SensorEventListener {

        /**
         * Order matters here: calories need the step difference set by the count step, and
         * distance and time need the interval set by the calorie step.
         */
        override fun onSensorChanged(event: SensorEvent) {
            /***********************歩数カウント・移動距離・カロリー算出・歩数表示*******************************/
            //歩数カウント
            calculateCountValue(event.values[0])
            //消化カロリー計算
            calculateCalories(event.timestamp)
            //移動距離を計算する
            calculateDistance()
            //歩行時間を計算する
            calculateTime()
            //前のrunningStateを表示するための値
            val previousRunningState: Int = runningState
            // The transition runs after the calculations, so every calculation sees the state in
            // which this event arrived.
            when (runningState) {
                //センサーイベント発生時、次のセンサーイベントの処理状態に遷移させる。
                //サービス開始後最初のセンサーイベント発生時は計測値を初期化し、データを無視する状態にする。
                runningState_Initial -> {
                    // The first event after a start takes the current reading as the new baseline
                    // and clears all totals, both in memory and in preferences.
                    initAndDisplayCounts(thisContext)
                    runningState = runningState_IgnoreData
                }
                runningState_AfterFirstListenerInvocation -> runningState =
                    runningState_IgnoreData
                //消化カロリー計算処理、歩数合計、合計時間などの計算を通常通り行う
                else -> runningState = runningState_NormalInvocation
            }
            // Logs the old and new state, the raw reading, the steps, the gap in seconds and the
            // three totals for each event.
            Log.d(
                "MySensorEventListener",
                "$previousRunningState->$runningState $rawSensorValue $sensorCounterValue ${diffTimeInMillis / 1000.0f} $sumDistance $sumTimeInSec $sumCalories"
            )
            if (FirstFragment.isFirstFragmentRunning)
            //ＵＩ表示
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    FirstFragment.displayCount(
                        sensorCounterValue,
                        sumCalories,
                        sumDistance,
                        sumTimeInSec
                    )
                }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }

    /**
     * Posts the foreground notification before looking up the sensor, so startForeground is called
     * even when the service then stops itself.
     */
    override fun onCreate() {
        super.onCreate()
        // Kept in the companion so the listener and the static helpers can reach preferences
        // without a service instance.
        thisContext = applicationContext
        //フォアグラウンドサービス用の通知チャンネルを作成する
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //システムからNotificationManagerのインスタンスを取得してNotificationChannelを生成する
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // IMPORTANCE_MIN keeps the ongoing notification low in the shade; creating the same
            // channel id again on later starts does not duplicate it.
            val notificationChannel: NotificationChannel =
                NotificationChannel(
                    mainChannel,
                    getString(R.string.mainChannel),
                    NotificationManager.IMPORTANCE_MIN
                )
            //バッジをつけない
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        //mainActivityを起動するようにPendingIntentをつける。
        val intent: Intent = Intent(thisContext, MainActivity::class.java)
        // Android 12 and later require a mutability flag on PendingIntents; FLAG_UPDATE_CURRENT
        // reuses the one for request code 0.
        val pendingIntent = PendingIntent.getActivities(
            thisContext,
            0,
            arrayOf(intent),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(thisContext, mainChannel)
            .setContentIntent(pendingIntent)
            .setContentTitle(resources.getString(R.string.app_name))
            .setContentText(resources.getString(R.string.counterActive))
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(false)
            .setSmallIcon(R.drawable.ic_walking)
            //BitmapFactoryを使用して読み込み作成したbitmapをbuilderクラスのsetLargeIconに適用する。
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_walking))
            //バッジをつけない
            .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
        //buildメソッドを呼ぶと、builderで構築したNotificationオブジェクトを生成できる。
        val notification: Notification = builder.build()
        //サービスをフォアグランドで起動する
        startForeground(notificationId, notification)
        //センサーマネージャにセンサー情報を渡す
        sensorManager = applicationContext.getSystemService(SENSOR_SERVICE) as SensorManager
        val sensorList = sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER)
        if (sensorList.isNotEmpty()) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        } else {
            stopSelf()
        }
    }

    /**
     * @param flags: Int サービスの再開要求について示す。例:START_FLAG_REDELIVERY, START_FLAG_RETRY
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)


        // restoreData runs only on a fresh start or after onDestroy, because repeated start
        // commands while running find runningState above 1.
        if (runningState == runningState_Initial)
            restoreData(thisContext)


        // The same listener instance is used here and in unregisterListener. Without a step
        // counter there is no sensor, and onCreate has already stopped the service.
        if (::sensor.isInitialized) sensorManager.registerListener(
            sensorListener,
            sensor,
            SensorManager.SENSOR_DELAY_UI
        )
        //Intentをnullにしてサービスを再起動する
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        //runningStateをinitialに戻す。
        runningState = runningState_Initial
        // Resetting to 1 makes the next start restore data and take a new baseline. The listener
        // object must be the same one that was registered.
        sensorManager.unregisterListener(sensorListener)

        // Totals are cleared on stop only when FirstFragment is showing with its start switch off.
        if (FirstFragment.isFirstFragmentRunning && !FirstFragment.binding.switchStartCount.isChecked) {
            initAndDisplayCounts(thisContext)
        }
    }

    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }
}
