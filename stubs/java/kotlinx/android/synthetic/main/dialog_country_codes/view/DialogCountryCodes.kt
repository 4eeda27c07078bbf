// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin
// (kotlinx.android.synthetic) generates for layout dialog_country_codes; the plugin does not run
// under Maven.
package kotlinx.android.synthetic.main.dialog_country_codes.view

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dalvonia.whosthis.R

val View?.recycler: RecyclerView?
    get() = this?.findViewById(R.id.recycler)
