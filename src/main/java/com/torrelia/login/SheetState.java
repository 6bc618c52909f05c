/*
 * Four sheet display states, hidden, half, whole and menu, with ENTRIES wrapping values() as
 * Kotlin enum entries.
 */
package com.torrelia.login;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SheetState {
    NO_SHOWING,
    HALF_SHOWING,
    WHOLE_SHOWING,
    MENU_SHOWING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    SheetState() {
    }
}
