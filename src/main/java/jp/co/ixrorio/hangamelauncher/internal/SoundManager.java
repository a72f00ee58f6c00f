/*
 * Declares an empty class that has no fields, methods or constructor.
 */
package jp.co.ixrorio.hangamelauncher.internal;

public class SoundManager {
}
