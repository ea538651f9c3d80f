package com.obvenia.uchida001tmhr.stepcounter

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class VersionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version)

        val versionName: String
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // If package info can't be found, the text view keeps its layout text.
            return
        }

        //バージョン・コピーライト
        val appName = resources.getString(R.string.app_name)
        val version = resources.getString(R.string.version)
        val copyright = resources.getString(R.string.copyright)
        val txt = (appName + version + versionName + "\n" + copyright)

        //テキストのセット
        findViewById<TextView>(R.id.textViewVersionCopyrights).text = txt
    }
}
