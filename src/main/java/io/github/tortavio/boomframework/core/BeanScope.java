/*
 * Maps each scope to the wrapper class that BeanDefinitionResolver instantiates reflectively for
 * beans of that scope.
 */
package io.github.tortavio.boomframework.core;

public enum BeanScope {
	SINGLETON(SingletonBean.class),
	PROTOTYPE(PrototypeBean.class);
	
	private final Class<?> beanClass;
	
	private BeanScope(Class<?> beanClass) {
		this.beanClass = beanClass;
	}
	
	Class<?> getBeanClass() {
		return this.beanClass;
	}
}
