/*
 * Fragment base that, when it is attached to a host implementing CanSetActivityListener, gives the
 * host the listener returned by getLifecycleActivityListener. The host can then pass its onDestroy
 * and permission-result callbacks to that listener. Subclasses opt in by overriding
 * getLifecycleActivityListener, and the default null means nothing is registered.
 */
package com.alrenex.etils

import android.content.Context
import androidx.fragment.app.Fragment

open class BaseFragmentEtil_useFloatingBaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if ((context as? CanSetActivityListener) != null) {
            val lifecycleActivityListener = getLifecycleActivityListener()
            if (lifecycleActivityListener != null) {
                (context as CanSetActivityListener).provideActivityLifecycleListener(lifecycleActivityListener)
            }
        }
    }

    /**
     * Receives the host activity's onDestroy and onRequestPermissionsResult callbacks.
     */
    interface LifecycleActivityListener {
        fun onDestroy()
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    }

    open fun getLifecycleActivityListener(): LifecycleActivityListener?  {
        return null
    }

    interface CanSetActivityListener {
        fun provideActivityLifecycleListener(lifecycleActivityListener: LifecycleActivityListener)
    }
}
