/*
 * One of two Wheel beans, registered under the name front.
 */
package io.github.tortavio.boomframework.beans.parts;

import io.github.tortavio.boomframework.annotation.ApplicationBean;

@ApplicationBean(name = "front")
public class FrontWheel implements Wheel {
}
