/*
 * Scope wrapper whose getInstance always hands back the one object created at resolution time,
 * shared by every caller.
 */
package io.github.tortavio.boomframework.core;

import java.util.List;
import java.util.Map;

class SingletonBean<T> extends AbstractFrameworkBean<T> {
	SingletonBean(T instance, Map<String, AbstractFrameworkBean<?>> beanMap,
			Map<Class<?>, List<String>> beanTypesMap) {
		super(instance, beanMap, beanTypesMap);
	}

	@Override
	protected T processInstance(T instance) {
		return instance;
	}
}
