package com.torrelia.login

import android.text.InputFilter

/**
 * Filters for the login forms. Each drops the characters it does not allow from what is typed or
 * pasted and keeps the rest.
 */
object InputFilters {

    /**
     * Email and password fields: no whitespace.
     */
    fun createFilter(): InputFilter = keep { !Character.isWhitespace(it) }

    /**
     * Passwords: printable ASCII without space, the characters Validator.isPasswordValid accepts.
     */
    @JvmStatic
    fun passwordCharFilter(): InputFilter = keep { it in '!'..'~' }

    /**
     * Passwords: no CJK ideographs (U+4E00..U+9FFF).
     */
    fun noChineseFilter(): InputFilter = keep { it.code !in 0x4E00..0x9FFF }

    /**
     * Invite and verification codes: ASCII letters and digits.
     */
    fun createCodeFilter(): InputFilter = keep { it in '0'..'9' || it in 'a'..'z' || it in 'A'..'Z' }

    /**
     * Example: pasting "a b" into a field with createFilter() inserts "ab"; typing "b" alone
     * returns null and the edit stands.
     */
    private fun keep(allowed: (Char) -> Boolean): InputFilter {
        return InputFilter { source, start, end, _, _, _ ->
            val kept = StringBuilder()
            // Only the new span from start until end is checked; text already in the field is
            // never filtered again.
            for (i in start until end) {
                if (allowed(source[i])) kept.append(source[i])
            }
            // null keeps the input as it is.
            if (kept.length == end - start) null else kept
        }
    }
}
