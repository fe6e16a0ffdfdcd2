package io.github.tortavio.boomframework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field level annotation which is used to mark a field as a dependency of a
 * bean registered in the bean container.
 * 
 * If valid instance of the specified field is found, then it is injected by
 * BoomFramework to the target class.
 * 
 * @see ApplicationBean.java
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectDependency {

	/**
	 * Custom name of the field.
	 * 
	 * If no valid bean instance is found with specified name, then BoomFramework
	 * will try to find an instance of same type as the type of the field annotated.
	 * 
	 */
	public String name() default "";
	
}
