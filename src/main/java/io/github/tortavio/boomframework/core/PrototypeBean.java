/*
 * Scope wrapper that uses the stored object only for its class: each request reflectively builds
 * and injects a new instance against the live maps, so dependencies are looked up at call time and
 * failures surface as BoomFrameworkException.
 */
package io.github.tortavio.boomframework.core;

import io.github.tortavio.boomframework.exception.BoomFrameworkException;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PrototypeBean<T> extends AbstractFrameworkBean<T> {

	private final Logger logger = LoggerFactory.getLogger(getClass().getName());
	
	PrototypeBean(T instance, Map<String, AbstractFrameworkBean<?>> beanMap,
			Map<Class<?>, List<String>> beanTypesMap) {
		super(instance, beanMap, beanTypesMap);
	}

	@Override
	protected T processInstance(T instance) {
		T returnInstance = null;

		try {
			// Only the stored instance's runtime class is used here; its field values are not
			// copied.
			returnInstance = (T)ReflectionUtils.createNewBeanInstance(instance.getClass(), beanMap, beanTypesMap);
		} catch (InstantiationException | IllegalAccessException ex) {
			logger.error("Error while returning prototype bean of type {}.", instance.getClass().getSimpleName());
			throw new BoomFrameworkException("Unable to return prototype instance of type "
					+ instance.getClass().getSimpleName(), ex);
		}
		return returnInstance;
	}

}
