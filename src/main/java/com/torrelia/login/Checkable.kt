package com.torrelia.login

/**
 * Marks the fragments built from BaseFragment's layout template; it has no members.
 */
interface Checkable
