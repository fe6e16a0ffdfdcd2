/*
 * Singleton holding one Wheel; among two Wheel beans, its field name rear selects RearWheel.
 */
package io.github.tortavio.boomframework.beans.parts;

import io.github.tortavio.boomframework.annotation.ApplicationBean;
import io.github.tortavio.boomframework.annotation.InjectDependency;

@ApplicationBean
public class Engine {
	@InjectDependency
	private Wheel rear;

	public Wheel getRear() {
		return rear;
	}
}
