/*
 * Hosts the main screen: onCreate inflates the view binding, shows its root and makes its toolbar
 * the action bar, and onCreateOptionsMenu then fills that bar from menu_main. Choosing the version
 * item starts VersionActivity, and every other item goes to the superclass handler.
 */
package com.obvenia.uchida001tmhr.stepcounter

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.obvenia.uchida001tmhr.stepcounter.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity_main shows FirstFragment below the toolbar.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true lets the inflated menu be shown; false would keep it hidden.
        return true
    }

    //バージョン画面を開く
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_version -> {
                startActivity(Intent(this, VersionActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
