/*
 * Stand-in for Hisavana's TAdListener (the Hisavana SDK is not served). The project's subclasses
 * override none of its callbacks, so it declares none.
 */
package com.hisavana.common.interfacz;

public abstract class TAdListener {
}
