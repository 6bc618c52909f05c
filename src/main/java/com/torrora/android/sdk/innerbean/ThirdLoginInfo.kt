/*
 * Immutable record of a third-party login: user id, open type, name and token.
 */
package com.torrora.android.sdk.innerbean

data class ThirdLoginInfo(val uid: String,
                          val openType: String,
                          val thirdUserName: String,
                          val authToken: String,
)
{
    /**
     * Prints every field, the token included.
     */
    override fun toString(): String {
        return  "ThirdLoginInfo(uid=$uid, openType=$openType, thirdUserName=$thirdUserName, authToken=$authToken)"
    }
}
