/*
 * Declares a final class that implements q0.b_2 and has no members of its own.
 */
package it.brivivik.luckynumbers;

final class EmptyCallback implements q0.b_2 {
}
