/*
 * Both wheel beans implement it, so a lookup by type finds two.
 */
package io.github.tortavio.boomframework.beans.parts;

public interface Wheel {
}
