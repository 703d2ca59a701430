package app.analytics

import com.prirobex.selrilix.R
import java.util.Locale

/** A country's display name and flag drawable by its ISO 3166 code, in either case. */
object NationalFlag {

    @JvmStatic
    fun getCountryName(code: String): String = Locale("", code).displayCountry

    @JvmStatic
    fun findNationFlag(code: String): Int = when (code.lowercase(Locale.ROOT)) {
        "us" -> R.drawable.flag_us
        "gb" -> R.drawable.flag_gb
        "de" -> R.drawable.flag_de
        "jp" -> R.drawable.flag_jp
        "sg" -> R.drawable.flag_sg
        "ca" -> R.drawable.flag_ca
        else -> R.drawable.flag_default
    }
}
