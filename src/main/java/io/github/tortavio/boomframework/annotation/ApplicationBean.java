package io.github.tortavio.boomframework.annotation;

import io.github.tortavio.boomframework.core.BeanScope;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A bean level annotation which is used to mark a class as an application bean.
 * 
 * @see InjectDependency.java
 * @see BeanScope.java
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationBean {
	
	/**
	 * Scope of the bean.
	 */
	public BeanScope scope() default BeanScope.SINGLETON;
	
	/**
	 * Custom name of the bean.
	 * 
	 * Name of the bean can be used to uniquely identify it.
	 */
	public String name() default "";
	
}
