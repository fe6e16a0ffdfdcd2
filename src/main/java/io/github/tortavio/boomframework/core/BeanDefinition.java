/*
 * Holds the name, class and scope of one annotated class found by the scanner, before any instance
 * exists.
 */
package io.github.tortavio.boomframework.core;

class BeanDefinition {
	private String beanName;
	private Class<?> beanClass;
	private BeanScope beanScope;
	
	BeanDefinition(String beanName, Class<?> beanClass, BeanScope beanScope) {
		this.beanName = beanName;
		this.beanClass = beanClass;
		this.beanScope = beanScope;
		
		// An empty annotation name falls back to the simple class name, e.g. UserService.
		if(beanName == null || beanName.isEmpty()) {
			this.beanName = ReflectionUtils.getBeanNameFromClassName(beanClass);
		}
	}
	
	String getBeanName() {
		return beanName;
	}
	
	Class<?> getBeanClass() {
		return beanClass;
	}
	
	BeanScope getBeanScope() {
		return beanScope;
	}
	
}
