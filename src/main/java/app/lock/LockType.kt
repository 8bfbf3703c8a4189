/*
 * Integer codes for the three lock operations: close, open and verify.
 */
package app.lock

const val LOCK_TYPE_CLOSE = 1
const val LOCK_TYPE_OPEN = 2
const val LOCK_TYPE_VERIFY = 3
