/*
 * Concrete but unannotated, so no bean; links Dog to Creature.
 */
package io.github.tortavio.boomframework.beans.scan;

public class Mammal extends Creature {
}
