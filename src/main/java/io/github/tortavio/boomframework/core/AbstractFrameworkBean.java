/*
 * Wraps a bean instance together with the container's shared name and type maps; getInstance
 * passes the stored instance through the scope-specific processInstance hook.
 */
package io.github.tortavio.boomframework.core;

import java.util.List;
import java.util.Map;

abstract class AbstractFrameworkBean<T> {
	private T instance;
	
	protected Map<String, AbstractFrameworkBean<?>> beanMap;
	protected Map<Class<?>, List<String>> beanTypesMap;
	
	protected AbstractFrameworkBean(T instance,
			Map<String, AbstractFrameworkBean<?>> beanMap,
			Map<Class<?>, List<String>> beanTypesMap) {
		this.instance = instance;
		this.beanMap = beanMap;
		this.beanTypesMap = beanTypesMap;
	}
	
	/**
	 * Subclasses decide whether to return the stored object or build another.
	 */
	protected abstract T processInstance(T instance);
	
	public T getInstance() {
		return processInstance(instance);
	}
	
}
