/*
 * Second Wheel bean, registered under the name rear, not RearWheel.
 */
package io.github.tortavio.boomframework.beans.parts;

import io.github.tortavio.boomframework.annotation.ApplicationBean;

@ApplicationBean(name = "rear")
public class RearWheel implements Wheel {
}
