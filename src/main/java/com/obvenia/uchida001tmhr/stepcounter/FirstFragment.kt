/*
 * Settings and control screen for a step counting service. A switch starts or stops
 * StepCounterService, and weight and stride fields feed that service's shared fields. Two buttons
 * send the current count, distance or time plus calories to a separate HealthLog app through
 * DataHealthLog. Each user choice is saved in the "settings" or "serviceStatus" preferences and
 * restored in onViewCreated and onResume. The binding, context and display helpers sit in the
 * companion object so they can be called without a fragment instance; thisContext must be set in
 * onViewCreated before manageService runs.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.obvenia.uchida001tmhr.stepcounter.databinding.FragmentFirstBinding

import java.util.Locale

class FirstFragment : Fragment() {

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created; a denied permission reaches manageService as false and takes
     * its stop path, which turns the switch off.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted:Boolean ->
            manageService(isGranted)
        }


    private val packageNameHealthLog = "com.obvenia.uchida001tmhr.dietrec"


    //ヘルスログの存在を確認
    private fun existsHealthLog(context: Context): Boolean {
        // The app counts as installed when the package manager can build a launch intent for the
        // HealthLog package; every HealthLog action below uses this check.
        return try {
            context.packageManager.getLaunchIntentForPackage(packageNameHealthLog) != null
        } catch (e: NullPointerException) {
            false
        }
    }

    //HealthLog追加誘導（ストア）
    private fun introduceHealthLog(context: Context) {
        // Opens the store listing for the HealthLog package; this is the fallback whenever
        // HealthLog is missing or a write to it throws.
        val uri = Uri.parse("market://details?id=$packageNameHealthLog")
        val myIntent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(myIntent)
        } catch (e: ActivityNotFoundException) {
            // No app store is installed, so there is no page to open.
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding is kept in the companion object so the static helpers can reach the views;
        // attachToParent is false because the fragment manager adds the root view itself.
        _binding = FragmentFirstBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The application context outlives this fragment, so manageService can still start or stop
        // the service and alarms through it.
        thisContext = requireContext().applicationContext


        //測定スイッチ　セット
        binding.switchStartCount.setOnCheckedChangeListener { _, isChecked: Boolean ->

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && isChecked) {
                //Android10以降の場合の動作認識の許可
                requestPermission.launch(Manifest.permission.ACTIVITY_RECOGNITION)
            } else {
                manageService(isChecked)
            }
        }


        //前回のサービスの動作を読み込み
        val thisPreference = requireContext().getSharedPreferences("serviceStatus", Context.MODE_PRIVATE)
        val serviceIsRunning = thisPreference.getBoolean("serviceStatus", false)
        // Set after the listener is attached; CompoundButton only notifies on a real change, so
        // restoring true fires the listener and starts the service again (through the permission
        // request on Android 10 and later).
        binding.switchStartCount.isChecked = serviceIsRunning




        //変数の読み込み
        val thisPrefs = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)

        // One editor is shared by all the listeners below, and each change is saved asynchronously
        // with apply.
        val editor = thisPrefs.edit()

        //HealthLogからデータ取得　切り替え
        binding.switchObtainFromHealthLog.setOnCheckedChangeListener { _, isChecked ->
            if (existsHealthLog(requireContext())) { //既にHealthLogが存在するか
                StepCounterService.isDataFromHealthLog = isChecked  //Serviceに伝達
                editor.putBoolean("isDataFromHealthLog", isChecked)//前回値を保存
                editor.apply()

                if (isChecked) {
                    // While the weight comes from HealthLog the field cannot be focused or
                    // clicked, so the user cannot type over the fetched value.
                    binding.editTextWeight.isFocusable = false
                    binding.editTextWeight.isFocusableInTouchMode = false
                    binding.editTextWeight.isClickable = false
                    val dataHealthLog = DataHealthLog(requireContext())
                    StepCounterService.weight = dataHealthLog.getWeightFromHealthLog()
                    // Once the weight watcher below is attached, this setText also fires it, which
                    // parses the text back (for example "65.00" becomes 65.0) and stores it again.
                    binding.editTextWeight.setText(
                        String.format(
                            Locale.US, "%.2f", StepCounterService.weight
                        )
                    )

                    editor.putFloat("weight", StepCounterService.weight)
                    editor.apply()

                } else {
                    binding.editTextWeight.isFocusable = true
                    binding.editTextWeight.isFocusableInTouchMode = true
                    binding.editTextWeight.isClickable = true
                }

            } else {
                // Setting the switch back to false re-runs this listener with false, and that call
                // takes this branch as well; only the call for true opens the store.
                binding.switchObtainFromHealthLog.isChecked = false //表示の上書き
                editor.putBoolean("isDataFromHealthLog", false) //値の上書き
                editor.apply()

                if (isChecked) introduceHealthLog(requireContext())
            }

        }

        //前回のHealthLogの選択を再現
        binding.switchObtainFromHealthLog.isChecked =
            thisPrefs.getBoolean("isDataFromHealthLog", false)


        //体重の入力
        binding.editTextWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Text that is not a number, including an empty field, sets the weight to 0.0
                // rather than keeping the old value; for example, clearing "65.00" stores 0.0
                // until new digits are typed.
                StepCounterService.weight = try {
                    s.toString().toFloat()
                } catch (e: NumberFormatException) {
                    0.0f
                }
                editor.putFloat("weight", StepCounterService.weight)
                editor.apply()
            }

        })

        //歩幅の入力
        binding.editTextStride.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Same parsing rule as the weight field: an empty or non-numeric stride becomes
                // 0.0 in both the service field and the preferences.
                StepCounterService.stride = try {
                    s.toString().toFloat()
                } catch (e: NumberFormatException) {
                    0.0f
                }
                editor.putFloat("stride", StepCounterService.stride)
                editor.apply()
            }

        })

        // This setText fires the stride watcher, which writes the shown text back; the
        // whole-number format drops decimals, so a stored 72.4 is shown as "72" and saved again as
        // 72.0.
        binding.editTextStride.setText(
            String.format(Locale.US, "%.0f", thisPrefs.getFloat("stride", 0.0f))
        )

        //HealthLogへ書き込む項目の選択
        binding.radioGroupWriteSelection1.setOnCheckedChangeListener { _, checkedId ->
            val healthLogWriteSelectionNumber: Int = when (checkedId) {
                // The preference holds 1, 2 or 3 rather than the view id, and any other id falls
                // back to 1, the step count.
                R.id.radioButtonCount -> 1
                R.id.radioButtonDistance -> 2
                R.id.radioButtonTime -> 3
                else -> 1
            }
            editor.putInt("HealthLogWriteSelection", healthLogWriteSelectionNumber)
            editor.apply()
        }

        //ラジオグループの選択を読み込み
        val selectedRadioButtonNumber = thisPrefs.getInt("HealthLogWriteSelection", 1)

        //読み込み結果に対応したラジオボタンIDを選択
        val radioID = when (selectedRadioButtonNumber) {
            2 -> R.id.radioButtonDistance
            3 -> R.id.radioButtonTime
            else -> R.id.radioButtonCount
        }
        // check fires the listener above, so the restored selection is written back to the
        // preferences unchanged.
        binding.radioGroupWriteSelection1.check(radioID)


        //HealthLogへの歩数設定 午前
        binding.buttonWriteToHealthLogAM.setOnClickListener {
            // The value sent follows the selected radio button, and the last argument 1 marks the
            // morning slot. Time is sent in hours as a float, so 5400 seconds becomes 1.5.
            if (existsHealthLog(requireContext())) { //既にHealthLogが存在するか
                val healthLog = DataHealthLog(requireContext())
                try {
                    val selectedId = binding.radioGroupWriteSelection1.checkedRadioButtonId
                    val value = when (selectedId) {
                        R.id.radioButtonCount -> StepCounterService.sensorCounterValue
                        R.id.radioButtonDistance -> StepCounterService.sumDistance
                        R.id.radioButtonTime -> StepCounterService.sumTimeInSec / 3600
                        else -> StepCounterService.sensorCounterValue
                    }
                    healthLog.setStepsAndCalories(
                        value, StepCounterService.sumCalories, 1
                    )
                    Toast.makeText(requireContext(), R.string.written, Toast.LENGTH_SHORT).show()
                } catch (e: IllegalArgumentException) {
                    // An IllegalArgumentException from DataHealthLog is handled the same way as a
                    // missing app, by opening the store page.
                    introduceHealthLog(requireContext())
                }
            } else {
                introduceHealthLog(requireContext())
            }

        }
        //HealthLogへの歩数設定 午後
        binding.buttonWriteToHealthLogPM.setOnClickListener {
            // Identical to the morning button except that slot 2 is passed to setStepsAndCalories.
            if (existsHealthLog(requireContext())) { //既にHealthLogが存在するか
                val healthLog = DataHealthLog(requireContext())
                try {
                    val selectedId = binding.radioGroupWriteSelection1.checkedRadioButtonId
                    val value = when (selectedId) {
                        R.id.radioButtonCount -> StepCounterService.sensorCounterValue
                        R.id.radioButtonDistance -> StepCounterService.sumDistance
                        R.id.radioButtonTime -> StepCounterService.sumTimeInSec / 3600
                        else -> StepCounterService.sensorCounterValue
                    }
                    healthLog.setStepsAndCalories(
                        value, StepCounterService.sumCalories, 2
                    )
                    Toast.makeText(requireContext(), R.string.written, Toast.LENGTH_SHORT).show()
                } catch (e: IllegalArgumentException) {
                    introduceHealthLog(requireContext())
                }
            } else {
                introduceHealthLog(requireContext())
            }

        }

        // Shows the totals the service already holds, so the screen is not blank until the next
        // update arrives.
        displayCount(
            StepCounterService.sensorCounterValue,
            StepCounterService.sumCalories,
            StepCounterService.sumDistance,
            StepCounterService.sumTimeInSec
        ) //初回表示用

    }


    override fun onResume() {
        super.onResume()

        //編集可能な項目の読み込み

        //スイッチの状態に連動して、その他の表示を切り替え
        if (binding.switchObtainFromHealthLog.isChecked) { //HealthLogから取得する場合
            // The weight is reloaded every time the screen comes back, so a weight changed in
            // HealthLog meanwhile appears here; each setText in this branch and the next also
            // fires the weight watcher, which saves the shown value.
            val dataHealthLog = DataHealthLog(requireContext())
            StepCounterService.weight = dataHealthLog.getWeightFromHealthLog()
            binding.editTextWeight.setText(
                String.format(
                    Locale.US, "%.2f", StepCounterService.weight
                )
            )
        } else { //既存の設定から取得する場合
            val thisPrefs = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            binding.editTextWeight.setText(
                String.format(Locale.US, "%.2f", thisPrefs.getFloat("weight", 0.0f))
            )
        }
        displayCount(
            StepCounterService.sensorCounterValue,
            StepCounterService.sumCalories,
            StepCounterService.sumDistance,
            StepCounterService.sumTimeInSec
        ) //再び前面に出てきたとき用

        // Set last, after the views are filled, so displayCount is only called from outside once
        // this screen is up to date.
        isFirstFragmentRunning = true //現在表示中
    }

    override fun onPause() {
        super.onPause()
        isFirstFragmentRunning = false //現在非表示
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the shared reference lets the destroyed views be freed; binding throws from
        // here until the next onCreateView.
        _binding = null
    }

    companion object {

        /**
         * Held statically so the companion's functions can reach the views; it is null outside the
         * view's lifetime.
         */
        var _binding: FragmentFirstBinding? = null

        // This property is only valid between onCreateView and
        // onDestroyView.
        val binding: FragmentFirstBinding get() = _binding!!

        /**
         * Set in onViewCreated; manageService throws UninitializedPropertyAccessException if it
         * runs before that.
         */
        lateinit var thisContext: Context

        //カウント内容の表示
        fun displayCount(
            sensorCounterValue: Float, sumCalories: Float, sumDistance: Float, sumTimeInSec: Float
        ) {
            // Unlike the fields above, these formats use the default locale, so the decimal
            // separator follows the device setting.
            binding.textViewCount.text = String.format(
                "%.0f", sensorCounterValue
            )
            binding.textViewCalories.text = String.format(
                "%.0f", sumCalories
            )
            binding.textViewDistance.text = String.format(
                "%.1f", sumDistance
            )
            binding.textViewTime.text = calcDisplayTime(sumTimeInSec.toLong())
        }

        private fun calcDisplayTime(timeInLongSecond: Long): String {
            // Seconds are truncated away. For example, 3725 seconds gives hours 1 and minutes
            // (3725 - 3600) / 60 = 2, shown as "1:02".
            val hours = timeInLongSecond / 3600
            val minutes = (timeInLongSecond - 3600 * hours) / 60
            return java.lang.String.format("%d:%02d", hours, minutes)
        }

        //サービスの起動、情報表示リセット
        fun manageService(startService: Boolean) {

            val serviceIntent = Intent(thisContext, StepCounterService::class.java)
            val editor = thisContext.getSharedPreferences(
                "serviceStatus", Context.MODE_PRIVATE
            ).edit()

            if (startService) {
                //歩数計センサーの存在をチェック
                val sensorManager =
                    thisContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                // An empty list means the device has no step counter sensor.
                val sensorList = sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER)

                // Without a step counter sensor the service is not started and the switch goes back
                // off.
                if (sensorList.isNotEmpty()) { //センサーがあるとき

                    editor.putBoolean("serviceStatus", true)
                    // From Android 8.0 a service started this way must call startForeground
                    // shortly after it starts, or the system stops it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        thisContext.startForegroundService(serviceIntent)
                    } else {
                        thisContext.startService(serviceIntent)
                    }

                    //AlarmManagerもセット
                    val alarm = MyAlarmManager(thisContext)
                    alarm.cancelAlarm()
                    alarm.registerAlarm()

                } else {
                    Toast.makeText(thisContext, R.string.sensorNotStarted, Toast.LENGTH_SHORT)
                        .show()
                    // Turning the switch off fires its listener with false, which runs this
                    // method's stop branch as well.
                    binding.switchStartCount.isChecked = false
                }


            } else {
                editor.putBoolean("serviceStatus", false)
                thisContext.stopService(serviceIntent)
                // Stopping also resets the displayed totals to zero; the switch reset below fires
                // nothing when the switch is already off, so the listener does not loop.
                displayCount(0.0f, 0.0f, 0.0f, 0.0f)
                binding.switchStartCount.isChecked = false //ボタンを倒す

                //AlarmManagerを解除
                val alarm = MyAlarmManager(thisContext)
                alarm.cancelAlarm()
            }
            // The no-sensor branch puts nothing, but the nested stop call triggered by the switch
            // reset has already saved false.
            editor.apply()
        }

        /**
         * True only between onResume and onPause, which lies inside the time _binding is non-null,
         * so displayCount is only safe to call while this is true.
         */
        var isFirstFragmentRunning = false //表示中かどうかのフラグ

    }


}
