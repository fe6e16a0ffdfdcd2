/*
 * Needs an Egg, which in turn needs a Chicken: a dependency cycle.
 */
package io.github.tortavio.boomframework.beans.cycle;

import io.github.tortavio.boomframework.annotation.ApplicationBean;
import io.github.tortavio.boomframework.annotation.InjectDependency;

@ApplicationBean
public class Chicken {
	@InjectDependency
	private Egg egg;
}
