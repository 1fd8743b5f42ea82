/*
 * Holds a plain empty class with no members; it does not extend an Android Activity.
 */
package obdeno.ads

class MainActivity {
}
