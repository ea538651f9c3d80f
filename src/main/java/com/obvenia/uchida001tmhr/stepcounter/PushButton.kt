package com.obvenia.uchida001tmhr.stepcounter

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

/**
 * fragment_first の午前・午後の書き込みボタン
 */
class PushButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
