/*
 * Prototype fixture for how injection picks a bean. The annotation name front on rear outranks its
 * field name, and front, an Engine, shares its name with the FrontWheel bean.
 */
package io.github.tortavio.boomframework.beans.car;

import io.github.tortavio.boomframework.annotation.ApplicationBean;
import io.github.tortavio.boomframework.annotation.InjectDependency;
import io.github.tortavio.boomframework.beans.parts.Engine;
import io.github.tortavio.boomframework.beans.parts.Wheel;
import io.github.tortavio.boomframework.core.BeanScope;

@ApplicationBean(scope = BeanScope.PROTOTYPE)
public class Car {
	@InjectDependency(name = "front")
	private Wheel rear;

	@InjectDependency
	private Engine front;

	public Wheel getRear() {
		return rear;
	}

	public Engine getFront() {
		return front;
	}
}
