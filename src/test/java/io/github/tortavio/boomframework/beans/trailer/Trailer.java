/*
 * Field name wheel matches no bean, and two Wheel beans exist, so the tests expect refusal.
 */
package io.github.tortavio.boomframework.beans.trailer;

import io.github.tortavio.boomframework.annotation.ApplicationBean;
import io.github.tortavio.boomframework.annotation.InjectDependency;
import io.github.tortavio.boomframework.beans.parts.Wheel;

@ApplicationBean
public class Trailer {
	@InjectDependency
	private Wheel wheel;
}
