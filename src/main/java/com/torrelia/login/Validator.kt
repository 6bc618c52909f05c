package com.torrelia.login

import android.util.Patterns

/**
 * The input rules of the login forms. AccountValidator, EmailValidator and InputValidator are the
 * same rules under the names other forms use.
 */
object Validator {

    fun isEmailValid(email: String?): Boolean {
        // Null and empty strings fail before the pattern is tried.
        return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * 6 to 20 printable ASCII characters, no space.
     */
    fun isPasswordValid(password: String?): Boolean {
        // '!'..'~' is 0x21 to 0x7E, so spaces, control characters and non-ASCII letters all fail.
        return password != null && password.length in 6..20 && password.all { it in '!'..'~' }
    }

    /**
     * 4 to 8 ASCII letters or digits.
     */
    fun isCodeValid(code: String?): Boolean {
        // Explicit ASCII ranges, because isLetterOrDigit would also accept letters and digits
        // outside ASCII.
        return code != null && code.length in 4..8 &&
            code.all { it in '0'..'9' || it in 'a'..'z' || it in 'A'..'Z' }
    }
}

object AccountValidator {
    fun isValidEmail(email: String?): Boolean = Validator.isEmailValid(email)

    fun isValidPassword(password: String?): Boolean = Validator.isPasswordValid(password)
}

object EmailValidator {
    fun isValid(email: String?): Boolean = Validator.isEmailValid(email)
}

object InputValidator {
    fun isValidPassword(password: String?): Boolean = Validator.isPasswordValid(password)

    fun isValidCode(code: String?): Boolean = Validator.isCodeValid(code)
}
