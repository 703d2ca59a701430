package app.facebook.core

import java.util.EnumSet

/**
 * Smart login options with their flag values.
 */
enum class SmartLoginOption(val value: Long) {
    /**
     * None carries no bit, while Enabled and RequireConfirm take separate bits.
     */
    None(0),
    Enabled(1),
    RequireConfirm(2);

    companion object {
        val allOptions: EnumSet<SmartLoginOption> = EnumSet.allOf(SmartLoginOption::class.java)
    }
}
