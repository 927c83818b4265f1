/*
 * Builds the dialog theme from the context's bgPrimary and fgPrimary attributes; other colors
 * follow from foregroundColor.
 */
@file:JvmName("DialogEtilKt")

package com.alrenex.etils.etil

import android.content.Context
import com.alrenex.etils.R
import com.alrenex.etils.extensions.attrColor

fun getDefaultDialogTheme(context: Context): DialogEtil.DialogThemeEtil = DialogEtil.DialogThemeEtil(
    backgroundColor = context.attrColor(R.attr.bgPrimary),
    foregroundColor = context.attrColor(R.attr.fgPrimary),
)
