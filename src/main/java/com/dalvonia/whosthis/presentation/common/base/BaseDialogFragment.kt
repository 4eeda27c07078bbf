/*
 * Abstract support-library DialogFragment that adds no members.
 */
package com.dalvonia.whosthis.presentation.common.base

import android.support.v4.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment()
