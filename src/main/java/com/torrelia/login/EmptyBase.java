/*
 * Abstract class with no members, usable only as a common type.
 */
package com.torrelia.login;

public abstract class EmptyBase {
}
